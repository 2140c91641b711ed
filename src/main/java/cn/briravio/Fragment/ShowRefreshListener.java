/*
 * On pull-to-refresh, resets the show list to page 1 with size 10 and sets refreshing so the
 * response stops the spinner. It then reloads and re-enables load-more.
 */
package cn.briravio.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class ShowRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ShowFragment fragment;

    ShowRefreshListener(ShowFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.currentPage = 1;
        fragment.pageSize = 10;
        fragment.refreshing = true;
        fragment.loadShowList();
        fragment.listView.resetLoadMore();
    }
}
