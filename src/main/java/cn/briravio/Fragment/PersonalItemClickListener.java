/*
 * Opens the detail screen for a tapped entry on the personal page, reading the entry from the
 * adapter of the tab currently shown.
 */
package cn.briravio.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;

import org.json.JSONObject;

class PersonalItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalFragment fragment;

    PersonalItemClickListener(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent();
            JSONObject object;
            // Tab 1 reads favorites and tab 2 reads likes; any other value, 3 included, falls to
            // the view-history adapter. In every case the index is the position minus one.
            if (fragment.currentTab == 1) {
                object = fragment.favoritesAdapter.getItemObject(position - 1);
            } else if (fragment.currentTab == 2) {
                object = fragment.likesAdapter.getItemObject(position - 1);
            } else {
                object = fragment.myViewAdapter.getItemObject(position - 1);
            }
            // getInt also accepts a numeric string, so both 5 and "5" select the video screen. A
            // value that is not a number throws, and the click only prints the stack trace.
            int classid = object.getInt("class");
            if (classid == 5) {
                intent.setClass(fragment.getActivity(), VideoContentActivity.class);
                intent.putExtra("class", "3");
            } else {
                intent.setClass(fragment.getActivity(), WebContentActivity.class);
                intent.putExtra("class", "0");
            }
            intent.putExtra("title", object.getString("title"));
            intent.putExtra("id", object.getString("id"));
            intent.putExtra("typeid", object.getString("typeid"));
            // Unlike the home list, classid is sent as the parsed number turned back into a
            // string.
            intent.putExtra("classid", String.valueOf(classid));
            fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
