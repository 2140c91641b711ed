/*
 * Handles list responses for the brand screen's three tabs, picked by the activity's classId when
 * the response arrives: 4, 2 and 5 each have their own adapter, page index and total page count. A
 * success hands the returned msg array to that tab's adapter, attaches the adapter on a first
 * load, and shows the no-more footer once the tab's last page is reached. Success and failure both
 * end whichever pull-to-refresh or load-more state the listeners set before calling loadData.
 */
package cn.briravio.UIActivity;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BrandDataHandler extends JsonHttpResponseHandler {
    /**
     * Row count asked for by the request this handler answers; 10 marks a first load, since
     * load-more steps pass 20, 30 and so on.
     */
    final int pageSize;
    final BrandActivity activity;

    BrandDataHandler(BrandActivity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // On failure only a first-page load hides the loading indicator; the refresh or load-more
        // state ends as on success.
        if (pageSize == 10) {
            activity.hideLoading();
        }
        if (activity.refreshing) {
            activity.refreshing = false;
            activity.refreshLayout.setRefreshing(false);
        } else if (activity.loadingMore) {
            activity.loadingMore = false;
            activity.listView.onLoadMoreComplete();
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
        if (pageSize == 10) {
            activity.hideLoading();
        }
        try {
            // getJSONArray throws rather than returning null when msg is missing or not an array,
            // so a bad body lands in the catch and shows the empty view.
            JSONArray jsonArray = response.getJSONArray("msg");
            if (jsonArray != null) {
                activity.emptyView.setVisibility(View.GONE);
                if (activity.classId == 4) {
                    // totalPage is read only while the cached count is still zero, so the first
                    // response fixes it and later pages or refreshes keep that value.
                    if (activity.evaluateTotalPage == 0) {
                        activity.evaluateTotalPage = response.getInt("totalPage");
                    }
                    activity.evaluateAdapter.setArticles(jsonArray);
                    // The adapter is attached only on a first load; on load-more the already
                    // attached adapter just receives the new array.
                    if (pageSize == 10) {
                        activity.listView.setAdapter(activity.evaluateAdapter);
                    }
                    // Example: totalPage 3 and index 1; after two load-more steps the index is 3,
                    // equal to the total, so the footer shows no more data.
                    if (activity.evaluatePageIndex == activity.evaluateTotalPage) {
                        activity.listView.showNoMoreData();
                    }
                } else if (activity.classId == 2) {
                    if (activity.classroomTotalPage == 0) {
                        activity.classroomTotalPage = response.getInt("totalPage");
                    }
                    activity.classroomAdapter.setArticles(jsonArray);
                    if (pageSize == 10) {
                        activity.listView.setAdapter(activity.classroomAdapter);
                    }
                    if (activity.classroomPageIndex == activity.classroomTotalPage) {
                        activity.listView.showNoMoreData();
                    }
                } else if (activity.classId == 5) {
                    if (activity.showTotalPage == 0) {
                        activity.showTotalPage = response.getInt("totalPage");
                    }
                    activity.showAdapter.setArticles(jsonArray);
                    if (pageSize == 10) {
                        activity.listView.setAdapter(activity.showAdapter);
                    }
                    if (activity.showPageIndex == activity.showTotalPage) {
                        activity.listView.showNoMoreData();
                    }
                }
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException er) {
            activity.emptyView.setVisibility(View.VISIBLE);
            Log.e("", "err===>" + er);
        }
        // This runs even after a JSONException. Pull-to-refresh (refreshing) is checked before
        // load-more (loadingMore), and only one of the two is cleared per response.
        if (activity.refreshing) {
            activity.refreshing = false;
            activity.refreshLayout.setRefreshing(false);
        } else if (activity.loadingMore) {
            activity.loadingMore = false;
            activity.listView.onLoadMoreComplete();
        }
    }
}
