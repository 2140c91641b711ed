/*
 * Forwards each click on the view it is attached to straight to the about screen's checkVersion
 * method.
 */
package cn.briravio.UIActivity;

import android.view.View;

/**
 * 版本更新监听器
 */
class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;
    
    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.checkVersion();
    }
}
