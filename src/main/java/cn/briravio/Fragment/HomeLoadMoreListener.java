package cn.briravio.Fragment;

import cn.briravio.Util.ActionCallback;

/**
 * Advances the home list to its next page when the list asks for more, or shows the end marker
 * once currentPage has reached totalPages.
 */
class HomeLoadMoreListener implements ActionCallback {
    final HomeFragment fragment;

    HomeLoadMoreListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onAction() {
        if (fragment.currentPage < fragment.totalPages) {
            fragment.currentPage += 1;
            // pageSize grows by 10 with each page, so pages 2 and 3 request sizes 20 and 30; a
            // refresh resets the two values to 1 and 10.
            fragment.pageSize += 10;
            fragment.loadingMore = true;
            fragment.loadDocuments();
        } else {
            //no more data
            fragment.listView.showNoMoreData();
        }
    }
}
