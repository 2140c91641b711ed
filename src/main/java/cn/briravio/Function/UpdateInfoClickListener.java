/*
 * On tap, builds a message from the installed version name and the service_version and update_info
 * intent extras, with a blank line before the update notes. It shows the message with
 * FloatingToast, anchored to the given TextView, for the long duration. A missing extra is
 * appended as the text "null".
 */
package cn.briravio.Function;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.briravio.Util.AppUtils;
import cn.briravio.Util.FloatingToast;

class UpdateInfoClickListener implements View.OnClickListener {
    final UpdateVersionActivity activity;
    final TextView textView;

    UpdateInfoClickListener(UpdateVersionActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本:").append(AppUtils.getVersionName(activity))
                .append(" ===> 最新版本:")
                .append(activity.getIntent().getStringExtra("service_version"))
                .append("\n\n")
                .append(activity.getIntent().getStringExtra("update_info"));
        FloatingToast.makeText(activity, textView, sb.toString(), Toast.LENGTH_LONG).show();
    }
}
