/*
 * Advances the current brand tab by one page when the list asks for more, asking loadData for ten
 * rows more than before, or shows the no-more footer when the tab is on its last page; a classId
 * other than 4, 2 or 5 does nothing.
 */
package cn.briravio.UIActivity;

import cn.briravio.Util.ActionCallback;

/**
 * 加载更多监听器
 */
class BrandLoadMoreListener implements ActionCallback {
    final BrandActivity activity;

    BrandLoadMoreListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.classId == 4) {
            // Nothing is requested once the tab's index reaches its total page count; showNoMoreData() is
            // called on the list instead.
            if (activity.evaluatePageIndex < activity.evaluateTotalPage) {
                activity.evaluatePageIndex++;
                // loadingMore is set before the request so the response handler calls
                // onLoadMoreComplete. Example: index 1 and size 10 with total 3 become index 2 and
                // size 20, then 3 and 30.
                activity.loadingMore = true;
                activity.evaluateMaxSize += 10;
                activity.loadData(activity.evaluateMaxSize);
            } else {
                activity.listView.showNoMoreData();
            }
        } else if (activity.classId == 2) {
            if (activity.classroomPageIndex < activity.classroomTotalPage) {
                activity.classroomPageIndex++;
                activity.loadingMore = true;
                activity.classroomMaxSize += 10;
                activity.loadData(activity.classroomMaxSize);
            } else {
                activity.listView.showNoMoreData();
            }
        } else if (activity.classId == 5) {
            if (activity.showPageIndex < activity.showTotalPage) {
                activity.showPageIndex++;
                activity.loadingMore = true;
                activity.showMaxSize += 10;
                activity.loadData(activity.showMaxSize);
            } else {
                activity.listView.showNoMoreData();
            }
        }
    }
}
