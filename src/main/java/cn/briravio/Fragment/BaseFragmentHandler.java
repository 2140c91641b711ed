/*
 * Handler that keeps a reference to its BaseFragment but passes every message straight to default
 * handling.
 */
package cn.briravio.Fragment;

import android.os.Handler;
import android.os.Message;

class BaseFragmentHandler extends Handler {
    final BaseFragment fragment;

    BaseFragmentHandler(BaseFragment base) {
        fragment = base;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
