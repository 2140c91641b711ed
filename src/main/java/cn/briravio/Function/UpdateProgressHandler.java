/*
 * Handles DownloadThread's messages on the looper this handler was created on. what=1 sets the
 * progress bar to arg1. what=2 installs the APK unless installCancelled was set. Any other code
 * shows the download popup.
 */
package cn.briravio.Function;

import android.os.Handler;
import android.os.Message;

class UpdateProgressHandler extends Handler {
    final UpdateVersionActivity activity;

    UpdateProgressHandler(UpdateVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.progressBar.setProgress(msg.arg1);
        } else if (msg.what == 2) {
            if (!activity.installCancelled) {
                activity.installApk();
            }
        } else {
            activity.showDownloadPopup();
        }
    }
}
