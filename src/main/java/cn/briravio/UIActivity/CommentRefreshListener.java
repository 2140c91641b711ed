package cn.briravio.UIActivity;

import android.support.v4.widget.SwipeRefreshLayout;

class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Back to the first page with 10 rows; refreshing tells the handler to stop the refresh
        // spinner.
        activity.page = 1;
        activity.pageSize = 10;
        activity.refreshing = true;
        activity.loadComments();
    }
}
