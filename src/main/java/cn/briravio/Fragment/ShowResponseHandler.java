package cn.briravio.Fragment;

import com.b.a.a.q;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShowResponseHandler extends q {
    final ShowFragment fragment;

    ShowResponseHandler(ShowFragment f) {
        fragment = f;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (fragment.hasMore) {
            fragment.hasMore = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.loading) {
            fragment.loading = false;
            fragment.listView.onLoadMoreComplete();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONArray array = response.getJSONArray("msg");
            if (fragment.lastCount == 0) {
                fragment.lastCount = response.getInt("totalPage");
            }
            fragment.adapter.setArticles(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fragment.hasMore) {
            fragment.hasMore = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.loading) {
            fragment.loading = false;
            fragment.listView.onLoadMoreComplete();
        }
        if (fragment.currentPage == fragment.lastCount) {
            fragment.listView.showNoMoreData();
        }
    }
}
