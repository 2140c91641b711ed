/*
 * Passes a tap to startDownload, so all download setup stays in UpdateVersionActivity.
 */
package cn.briravio.Function;

import android.view.View;

class StartDownloadClickListener implements View.OnClickListener {
    final UpdateVersionActivity activity;

    StartDownloadClickListener(UpdateVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload();
    }
}
