package cn.briravio.UIActivity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听器
 */
class BrandRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BrandActivity activity;

    BrandRefreshListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A refresh resets every tab's index to 1 and size to 10, not just the current tab.
        // refreshing tells the handler to stop the refresh spinner.
        activity.evaluatePageIndex = activity.classroomPageIndex = activity.showPageIndex = 1;
        activity.evaluateMaxSize = activity.classroomMaxSize = activity.showMaxSize = 10;
        activity.refreshing = true;
        activity.loadData(10);
        activity.listView.resetLoadMore();
    }
}
