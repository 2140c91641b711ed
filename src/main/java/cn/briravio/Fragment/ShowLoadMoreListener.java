/*
 * Moves the show list to its next page when more rows are requested, growing pageSize by 10 per
 * page. Once currentPage equals or passes totalPages, it shows the no-more-data footer instead.
 */
package cn.briravio.Fragment;

import cn.briravio.Util.ActionCallback;

class ShowLoadMoreListener implements ActionCallback {
    final ShowFragment fragment;

    ShowLoadMoreListener(ShowFragment f) {
        fragment = f;
    }

    @Override
    public void onAction() {
        if (fragment.currentPage < fragment.totalPages) {
            fragment.currentPage += 1;
            fragment.pageSize += 10;
            fragment.loadingMore = true;
            fragment.loadShowList();
        } else {
            fragment.listView.showNoMoreData();
        }
    }
}
