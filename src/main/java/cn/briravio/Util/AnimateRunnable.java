package cn.briravio.Util;

/**
 * Reposts itself every frame; the loop ends once animating is false when it runs.
 */
final class AnimateRunnable implements Runnable {
	AnimateRunnable(UISwitchButton uiSwitchButton) {
		switchButton = uiSwitchButton;
	}

	final UISwitchButton switchButton;
	@Override
	public void run() {
		// Step the animation and schedule the next frame while it is running.
		if (switchButton.animating) {
			switchButton.stepAnimation();
			switchButton.postAnimationFrame(this);
		}
	}
}
