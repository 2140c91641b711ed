/*
 * Handler on the toast's own looper; message 1 makes the owning FloatingToast place and show
 * itself, and any other message code is ignored.
 */
package cn.briravio.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastHandler extends Handler {
    final FloatingToast owner;

    public ToastHandler(FloatingToast toast, Looper looper) {
        super(looper);
        owner = toast;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.showAtAnchor();
                break;
            default:
                break;
        }
    }

}
