/*
 * On pull-to-refresh, marks the personal page as refreshing and reloads only the current tab's
 * list: 1 favorites, 2 likes, 3 view history. Any other tab value starts no load.
 */
package cn.briravio.Fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class PersonalRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PersonalFragment fragment;

    PersonalRefreshListener(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        switch (fragment.currentTab) {
            case 1:
                fragment.loadFavorites();
                break;
            case 2:
                fragment.loadLikes();
                break;
            case 3:
                fragment.loadMyViews();
                break;
        }
    }
}
