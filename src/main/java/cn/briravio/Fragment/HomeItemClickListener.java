/*
 * Opens the detail screen for a tapped home list item, choosing the activity from the item's class
 * field and passing its title, id, typeid and class along.
 */
package cn.briravio.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;

import com.testin.agent.TestinAgent;

import org.json.JSONObject;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    HomeItemClickListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        try {
            // The adapter index is the clicked position minus one. A lookup that fails, or a key
            // missing from the item, throws and is caught below without starting any activity.
            JSONObject object = fragment.homeAdapter.getItemObject(position - 1);
            // Example: class "5" opens VideoContentActivity with the class extra "3", while any
            // other value, such as "1", opens WebContentActivity with "0". The item's own class
            // still travels as classid.
            if (object.getString("class").equals("5")) {
                intent.setClass(fragment.getActivity(), VideoContentActivity.class);
                intent.putExtra("class", "3");
            } else {
                intent.setClass(fragment.getActivity(), WebContentActivity.class);
                intent.putExtra("class", "0");
            }
            intent.putExtra("title", object.getString("title"));
            intent.putExtra("id", object.getString("id"));
            intent.putExtra("typeid", object.getString("typeid"));
            intent.putExtra("classid", object.getString("class"));
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Besides printing the stack trace, the exception is sent through TestinAgent with the
            // activity as context.
            TestinAgent.uploadException(fragment.getActivity(), e.getMessage(), e);
        }
    }
}
