package cn.briravio.Fragment;

import cn.briravio.Util.ActionCallback;

class HomeLoadMoreListener implements ActionCallback {
    final HomeFragment fragment;

    HomeLoadMoreListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onAction() {
        if (fragment.currentPage < fragment.pendingCount) {
            fragment.currentPage += 1;
            fragment.pageSize += 10;
            fragment.refreshing = true;
            fragment.loadDocuments();
        } else {
            //no more data
            fragment.listView.showNoMoreData();
        }
    }
}
