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
            if (HomeFragment.drawerLayout.f(Gravity.LEFT)) {
                HomeFragment.drawerLayout.e(Gravity.LEFT);
            } else {
                HomeFragment.drawerLayout.d(Gravity.LEFT);
            }
        }
    }
}
