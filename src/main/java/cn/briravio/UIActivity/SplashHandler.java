/*
 * Message codes other than 1 are ignored. On code 1 the splash is finished right after
 * MainActivity is started, so Back from the main screen does not return to it.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.briravio.MainActivity;

/**
 * Receives SplashTask's message 1 on the main thread: opens the main screen and closes the splash.
 */
class SplashHandler extends Handler {
    final StartActivity activity;

    SplashHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
