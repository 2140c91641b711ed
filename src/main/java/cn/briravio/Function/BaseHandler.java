/*
 * Main-thread handler owned by each BaseActivity. It receives messages such as the 0 that
 * DialogDismissTask sends, but it acts on no message code, so every what value is ignored.
 */
package cn.briravio.Function;

import android.os.Handler;
import android.os.Message;

class BaseHandler extends Handler
{
    final BaseActivity activity;

    BaseHandler(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            default:
                break;
        }
    }
}
