/*
 * Turns a tapped suggestion into a search request. It shows loading, posts the item's text as
 * keyword with page 1, maxsize 10 and an empty classid, and passes the reply to
 * SearchDetailHandler, which reaches the activity through this listener.
 */
package cn.briravio.Function;

import android.view.View;
import android.widget.AdapterView;

import cn.briravio.Util.NetworkUtil;

import com.loopj.android.http.RequestParams;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showLoading();

        RequestParams params = new RequestParams();
        params.put("classid", "");
        params.put("page", "1");
        params.put("maxsize", "10");
        // The item comes from whichever adapter is current, possibly the filtered one, and
        // toString drops any highlight span.
        params.put("keyword", activity.resultAdapter.getItem(position).toString());
        NetworkUtil.newHttpClient().post("http://app.mediasite.example/document/list_search.php?action=v2", params,
                new SearchDetailHandler(this));
    }
}
