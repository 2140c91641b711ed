/*
 * Message handler that, on what 0, switches the fragment's login text to the logout label and tags
 * it "logout"; it ignores other message codes.
 */
package cn.briravio.Fragment;

import android.os.Handler;
import android.os.Message;

import cn.briravio.R;

class LogoutHandler extends Handler {
    final HomeFragment fragment;

    LogoutHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                fragment.loginText.setTag("logout");
                fragment.loginText.setText(fragment.getString(R.string.left_logout));
                break;
        }
    }
}
