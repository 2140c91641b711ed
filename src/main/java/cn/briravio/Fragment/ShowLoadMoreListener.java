package cn.briravio.Fragment;

import cn.briravio.Util.ActionCallback;

class ShowLoadMoreListener implements ActionCallback {
    final ShowFragment fragment;

    ShowLoadMoreListener(ShowFragment f) {
        fragment = f;
    }

    @Override
    public void onAction() {
        if (fragment.currentPage < fragment.lastCount) {
            fragment.currentPage += 1;
            fragment.pageSize += 10;
            fragment.loading = true;
            fragment.loadShowList();
        } else {
            fragment.listView.showNoMoreData();
        }
    }
}
