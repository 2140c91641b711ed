package cn.briravio.UIActivity;

import cn.briravio.Util.ActionCallback;

class CommentLoadMoreListener implements ActionCallback {
    final CommentActivity activity;

    CommentLoadMoreListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // totalPage holds the server's total page count. Each step asks for 10 more rows, e.g. 10,
        // then 20, then 30.
        if (activity.page < activity.totalPage) {
            activity.page++;
            activity.pageSize += 10;
            activity.loadingMore = true;
            activity.loadComments();
        } else {
            activity.listView.showNoMoreData();
        }
    }
}
