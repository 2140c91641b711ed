/*
 * Timer task scheduled by BaseActivity.showLoading. When the delay runs out, if the loading dialog
 * is still showing, it sends message 0 to the activity's handler and then dismisses the dialog. It
 * runs on the Timer's thread.
 */
package cn.briravio.Function;

import java.util.TimerTask;

//对话框消失任务
class DialogDismissTask extends TimerTask
{
    final BaseActivity activity;

    DialogDismissTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.loadingDialog.isShowing())
        {
            activity.handler.sendEmptyMessage(0);
            activity.loadingDialog.dismiss();
        }
    }
}
