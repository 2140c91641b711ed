/*
 * Consumes the back key whenever its repeat count is zero, so a single press never reaches the
 * dialog; key repeats and all other keys pass through.
 */
package cn.briravio.Util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ExitDialog owner;

    BackKeyListener(ExitDialog dialog) {
        owner = dialog;
    }

    public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
        if (code == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
