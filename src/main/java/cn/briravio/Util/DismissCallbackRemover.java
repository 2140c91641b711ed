/*
 * On dialog dismissal, removes the owner's pending refresher callbacks from its handler, which
 * ends the once-a-second polling loop.
 */
package cn.briravio.Util;

import android.content.DialogInterface;

/**
 * 对话框关闭时移除定时刷新任务
 *
 */
class DismissCallbackRemover implements DialogInterface.OnDismissListener {
    final ImageLoader owner;

    DismissCallbackRemover(ImageLoader loader) {
        owner = loader;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.handler.removeCallbacks(owner.refresher);
    }

}
