package cn.briravio.UIActivity;

import android.os.Handler;
import android.os.Message;

import cn.briravio.MainApplication;

class CommentHandler extends Handler {
    final CommentActivity activity;

    CommentHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 100 carries a reply-target user id in arg1. A reply to oneself is refused;
            // otherwise replyToUid becomes the target. The stored user id must parse as an integer.
            case 100:
                if (msg.arg1 == Integer.valueOf(MainApplication.getInstance().getUid())) {
                    activity.showToast("不能自己回复自己");
                } else {
                    activity.replyToUid = msg.arg1;
                }
                break;
        }
    }
}
