package cn.briravio.Fragment;

import android.view.Gravity;
import android.view.MotionEvent;

import cn.briravio.TouchEventListener;

class HomeSwipeListener implements TouchEventListener {
    final HomeFragment fragment;

    HomeSwipeListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        if (fragment.isVisible()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    fragment.offsetX = ev.getX();
                    HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    fragment.offsetY = ev.getX();
                    if (fragment.offsetY - fragment.offsetX >= 200) {
                        HomeFragment.drawerLayout.openDrawer(Gravity.LEFT);
                        HomeFragment.drawerLayout.setDrawerLockMode(0, Gravity.LEFT);
                    } else if (fragment.offsetY - fragment.offsetX <= -20) {
                        HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    break;
            }
        }
    }
}
