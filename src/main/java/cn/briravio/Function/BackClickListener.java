/*
 * Passes a click on the title bar's back icon to the activity's goBack, which performs the normal
 * back press.
 */
package cn.briravio.Function;

import android.view.View;

//返回按钮点击监听事件
class BackClickListener implements View.OnClickListener
{

    final BaseActivity activity;

    BackClickListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.goBack();
    }
}
