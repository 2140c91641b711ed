/*
 * Timer task that, if the fragment's progress dialog is still showing when it fires, posts message
 * 0 to the fragment's handler and then dismisses the dialog; otherwise it does nothing.
 */
package cn.briravio.Fragment;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
    final BaseFragment fragment;

    DialogDismissTask(BaseFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        if (fragment.progressDialog.isShowing()) {
            fragment.handler.sendEmptyMessage(0);
            fragment.progressDialog.dismiss();
        }
    }
}
