/*
 * Closes the update popup if it is open, flags a download that is still running so its APK is not
 * installed, then finishes the activity. A tap while the popup is hidden does nothing.
 */
package cn.briravio.Function;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateVersionActivity activity;

    DismissClickListener(UpdateVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            return;
        }
        if (activity.downloadThread != null
                && activity.downloadThread.isAlive()) {
            activity.installCancelled = true;
        }
        activity.finish();
    }
}
