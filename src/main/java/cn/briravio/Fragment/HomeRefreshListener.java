/*
 * On pull-to-refresh, returns the home list to page 1 with size 10 and sets refreshing so the
 * response handler stops the spinner. It then reloads and re-enables load-more.
 */
package cn.briravio.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.currentPage = 1;
        fragment.pageSize = 10;
        fragment.refreshing = true;
        fragment.loadDocuments();
        fragment.listView.resetLoadMore();
    }
}
