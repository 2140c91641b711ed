/*
 * Runs on the timer's thread and posts a message with what 1 to the start screen's handler; any
 * exception is printed and dropped.
 */
package cn.briravio.UIActivity;

import android.os.Message;

import java.util.TimerTask;

class SplashTask extends TimerTask {
    final StartActivity activity;

    SplashTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }
}
