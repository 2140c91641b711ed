/*
 * Runnable that performs a click on the captured switch button when it runs.
 */
package cn.briravio.Util;

class ClickRunnable implements Runnable {
	ClickRunnable(UISwitchButton uiSwitchButton) {
		switchButton = uiSwitchButton;
	}

	final UISwitchButton switchButton;
	@Override
	public void run() {
		switchButton.performClick();
	}
}
