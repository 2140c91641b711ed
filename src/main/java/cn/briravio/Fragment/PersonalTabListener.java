/*
 * Switches the personal page between favorites, likes and view history, each with its own adapter.
 * An empty adapter triggers a load for that tab, while a filled one is put back on the list at
 * once without a request.
 */
package cn.briravio.Fragment;

import android.view.View;
import android.widget.RadioGroup;

import cn.briravio.R;

class PersonalTabListener implements RadioGroup.OnCheckedChangeListener {
    final PersonalFragment fragment;

    PersonalTabListener(PersonalFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty view is hidden before every switch, so a placeholder left by the previous tab
        // does not stay over the new one.
        fragment.emptyView.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.personal_rg_collect:
                // currentTab is set before loading, so the refresh and click listeners work on the
                // new tab's adapter.
                fragment.currentTab = 1;
                if (fragment.favoritesAdapter.isEmpty()) {
                    fragment.loadFavorites();
                } else {
                    fragment.listView.setAdapter(fragment.favoritesAdapter);
                }
                break;
            case R.id.personal_rg_love:
                fragment.currentTab = 2;
                if (fragment.likesAdapter.isEmpty()) {
                    fragment.loadLikes();
                } else {
                    fragment.listView.setAdapter(fragment.likesAdapter);
                }
                break;
            case R.id.personal_rg_history:
                fragment.currentTab = 3;
                if (fragment.myViewAdapter.isEmpty()) {
                    fragment.loadMyViews();
                } else {
                    fragment.listView.setAdapter(fragment.myViewAdapter);
                }
                break;
        }
    }
}
