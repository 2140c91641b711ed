/*
 * Fills SearchActivity's suggestions from the keyword reply. Each msg entry's keyword is appended
 * to resultList and mapped to its id in resultMap. A new ArrayAdapter over resultList is then set
 * on the ListView. Nothing here clears resultList before appending.
 */
package cn.briravio.Function;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchKeywordHandler extends JsonHttpResponseHandler {
    final SearchActivity activity;
    final ListView listView;

    SearchKeywordHandler(SearchActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        activity.hideLoading();
        try {
            JSONArray items = response.getJSONArray("msg");
            for (int i = 0; i < items.length(); i++) {
                String title = items.getJSONObject(i).getString("keyword");
                String id = items.getJSONObject(i).getString("id");
                activity.resultList.add(title);
                // A repeated keyword appears twice in resultList, but resultMap keeps only the
                // later id.
                activity.resultMap.put(title, id);
            }
            // resultAdapter is shared: SearchQueryListener replaces it with a filtered adapter,
            // and SearchItemClickListener reads the tapped item from it.
            activity.resultAdapter = new ArrayAdapter<>(
                    activity, android.R.layout.simple_expandable_list_item_1, activity.resultList);
            listView.setAdapter(activity.resultAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
