package cn.briravio.Fragment;

import com.b.a.a.q;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeResponseHandler extends q {
    final HomeFragment fragment;

    HomeResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (fragment.loadingMore) {
            fragment.loadingMore = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.listView.onLoadMoreComplete();
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONArray array = response.getJSONArray("msg");
            if (fragment.pendingCount == 0) {
                fragment.pendingCount = response.getInt("totalPage");
            }
            fragment.homeAdapter.setItems(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fragment.loadingMore) {
            fragment.loadingMore = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.listView.onLoadMoreComplete();
        }
        if (fragment.currentPage == fragment.pendingCount) {
            fragment.listView.showNoMoreData();
        }
    }
}
