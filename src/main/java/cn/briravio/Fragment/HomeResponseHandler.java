/*
 * Applies the home document list response to the fragment and ends whichever loading state,
 * refresh or load-more, started the request. Both outcomes clear that flag and its indicator, but
 * only success updates the adapter and can report that no more pages remain.
 */
package cn.briravio.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeResponseHandler extends JsonHttpResponseHandler {
    final HomeFragment fragment;

    HomeResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Refreshing is checked first, so if both flags were set only the refresh is ended and
        // loadingMore stays true.
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.loadingMore) {
            fragment.loadingMore = false;
            fragment.listView.onLoadMoreComplete();
        }
    }

    // The library reports a failure with no body, or with a JSON body, here: it ends the same way.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            JSONArray array = response.getJSONArray("msg");
            // totalPages is read only while it is 0. The first successful response therefore fixes
            // it, and later responses, refreshes included, never change it.
            if (fragment.totalPages == 0) {
                fragment.totalPages = response.getInt("totalPage");
            }
            fragment.homeAdapter.setItems(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(false);
        } else if (fragment.loadingMore) {
            fragment.loadingMore = false;
            fragment.listView.onLoadMoreComplete();
        }
        // Example: with totalPages 3, the response for page 3 shows the no-more-data footer. This
        // check runs even when parsing the response failed.
        if (fragment.currentPage == fragment.totalPages) {
            fragment.listView.showNoMoreData();
        }
    }
}
