/*
 * Runnable that, when run, sets the captured switch button to the checked state fixed at
 * construction.
 */
package cn.briravio.Util;

class CheckRunnable implements Runnable {
	CheckRunnable(UISwitchButton uiSwitchButton, boolean checked) {
		switchButton = uiSwitchButton;
		this.checked = checked;
		
	}

	final UISwitchButton switchButton;
	final boolean checked;
	@Override
	public void run() {
		switchButton.setChecked(checked);
	}
}
