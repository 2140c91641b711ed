/*
 * Opens the detail screen for a tapped brand list row: tabs 4 and 2 open WebContentActivity with
 * class "0", any other classId opens VideoContentActivity with class "3", and the row's title, id,
 * typeid and class fields go along as extras.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.testin.agent.TestinAgent;

import org.json.JSONObject;

/**
 * 列表项单击监听器
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final BrandActivity activity;

    BrandItemClickListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JSONObject json;
            Intent intent = new Intent();
            if (activity.classId == 4) {
                // The position is reduced by one before lookup, so list position 1 reads adapter
                // row 0.
                json = activity.evaluateAdapter.getArticle(position - 1);
                intent.setClass(activity, WebContentActivity.class);
                intent.putExtra("class", "0");
            } else if (activity.classId == 2) {
                json = activity.classroomAdapter.getArticle(position - 1);
                intent.setClass(activity, WebContentActivity.class);
                intent.putExtra("class", "0");
            } else {
                json = activity.showAdapter.getArticle(position - 1);
                intent.setClass(activity, VideoContentActivity.class);
                intent.putExtra("class", "3");
            }
            intent.putExtra("title", json.getString("title"));
            intent.putExtra("id", json.getString("id"));
            intent.putExtra("typeid", json.getString("typeid"));
            intent.putExtra("classid", json.getString("class"));
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a missing JSON field, is printed and uploaded through
            // TestinAgent, and no screen opens.
            e.printStackTrace();
            TestinAgent.uploadException(activity, e.getMessage(), e);
        }
    }
}
