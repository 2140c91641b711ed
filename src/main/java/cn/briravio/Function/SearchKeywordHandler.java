package cn.briravio.Function;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchKeywordHandler extends com.b.a.a.q {
    final SearchActivity activity;
    final ListView listView;

    SearchKeywordHandler(SearchActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        activity.hideLoading();
        try {
            JSONArray items = response.getJSONArray("msg");
            for (int i = 0; i < items.length(); i++) {
                String title = items.getJSONObject(i).getString("keyword");
                String id = items.getJSONObject(i).getString("id");
                activity.resultList.add(title);
                activity.resultMap.put(title, id);
            }
            activity.resultAdapter = new ArrayAdapter<>(
                    activity, android.R.layout.simple_expandable_list_item_1, activity.resultList);
            listView.setAdapter(activity.resultAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
