/*
 * Dialog key listener that swallows back-key presses for the LoadingDialog it was built with.
 */
package cn.briravio.Util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
	BackKeyListener2(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	final LoadingDialog dialog;


	// Consumes the first press of the back key.
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

		// Repeated events from a held back key, and every other key, return false and fall through
		// to the dialog's own handling.
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0;
	}
}
