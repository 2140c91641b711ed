package cn.briravio.UIActivity;

import cn.briravio.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListHandler extends JsonHttpResponseHandler {
    final CommentActivity activity;

    CommentListHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
        activity.hideLoading();

        try {
            JSONArray jsonArray = response.getJSONArray("msg");
            // totalPage is overwritten with the total page count on every response.
            activity.totalPage = response.getInt("totalPage");
            activity.adapter.setComments(jsonArray);
            // The count shown is the number of rows held by the adapter.
            activity.commentCountView.setText(activity.getString(R.string.comment_num) + activity.adapter.getCount());
            // Refresh is checked before load-more, and only one of the two flags is cleared per
            // response.
            if (activity.refreshing) {
                activity.refreshing = false;
                activity.refreshLayout.setRefreshing(false);
            } else if (activity.loadingMore) {
                activity.loadingMore = false;
                activity.listView.onLoadMoreComplete();
            }
            // showNoMoreData() is called on the list once the loaded page reaches the total.
            if (activity.page == activity.totalPage) {
                activity.listView.showNoMoreData();
            }
        } catch (JSONException er) {
            // On a malformed response the list still gets showNoMoreData(), and the refresh and load-more flags
            // are left as they are.
            activity.listView.showNoMoreData();
            er.printStackTrace();
        }
    }
}
