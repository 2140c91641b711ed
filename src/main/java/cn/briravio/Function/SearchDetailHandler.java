/*
 * Handles the search reply for a tapped suggestion. It hides loading, takes the first entry of the
 * msg array, opens a detail screen for it and finishes SearchActivity. An entry whose class is 5
 * opens VideoContentActivity with class extra "3", and every other class opens WebContentActivity
 * with "0". A parse failure, including an empty msg array, is only printed, and SearchActivity
 * then stays open.
 */
package cn.briravio.Function;

import android.content.Intent;

import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class SearchDetailHandler extends JsonHttpResponseHandler {
    final SearchItemClickListener listener;

    SearchDetailHandler(SearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        listener.activity.hideLoading();
        try {
            Intent detail = new Intent();
            // Only the first result is used, even when the keyword matches several.
            JSONObject item = (JSONObject) response.getJSONArray("msg").get(0);
            int cls = item.getInt("class");
            if (cls == 5) {
                detail.setClass(listener.activity, VideoContentActivity.class);
                detail.putExtra("class", "3");
            } else {
                detail.setClass(listener.activity, WebContentActivity.class);
                detail.putExtra("class", "0");
            }
            detail.putExtra("title", item.getString("title"));
            detail.putExtra("id", item.getString("id"));
            detail.putExtra("typeid", item.getString("typeid"));
            detail.putExtra("classid", item.getString("class"));
            listener.activity.startActivity(detail);
            listener.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
