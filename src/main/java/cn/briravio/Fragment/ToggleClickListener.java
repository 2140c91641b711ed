/*
 * Toggles the left drawer of the static HomeFragment.drawerLayout on each click, closing it if
 * open and opening it otherwise. Clicks do nothing until the layout is set.
 */
package cn.briravio.Fragment;

import android.view.Gravity;
import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ToggleClickListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (HomeFragment.drawerLayout != null) {
            if (HomeFragment.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                HomeFragment.drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }
}
