/*
 * Opens VideoContentActivity for any tapped show item, passing its title, id, class and typeid.
 * The class extra is always "3", unlike the home list, which chooses between two screens.
 */
package cn.briravio.Fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.briravio.UIActivity.VideoContentActivity;

import org.json.JSONException;

class ShowItemClickListener implements AdapterView.OnItemClickListener {
    final ShowFragment fragment;

    ShowItemClickListener(ShowFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(fragment.getActivity(), VideoContentActivity.class);
            // Each extra fetches the article again at position minus one. A missing key throws
            // JSONException, which is logged, and no screen opens.
            intent.putExtra("title", fragment.adapter.getArticle(position - 1).getString("title"));
            intent.putExtra("id", fragment.adapter.getArticle(position - 1).getString("id"));
            intent.putExtra("class", "3");
            intent.putExtra("classid", fragment.adapter.getArticle(position - 1).getString("class"));
            intent.putExtra("typeid", fragment.adapter.getArticle(position - 1).getString("typeid"));
            fragment.startActivity(intent);
        } catch (JSONException e) {
            Log.e("", "err===>" + e);
        }
    }
}
