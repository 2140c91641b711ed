/*
 * Opens or closes the left drawer of the static HomeFragment.drawerLayout from horizontal drags,
 * but only while the home fragment is visible.
 */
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
                    // Each new touch records its x and closes the drawer, so every gesture starts
                    // with the drawer shut.
                    fragment.downX = ev.getX();
                    HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    fragment.moveX = ev.getX();
                    // Distances are in pixels from the touch start. Down at 50 and a move to 260
                    // gives 210, which opens the drawer and unlocks it with mode 0. A move to 20
                    // gives -30 and closes it, and anything between -20 and 200 changes nothing.
                    if (fragment.moveX - fragment.downX >= 200) {
                        HomeFragment.drawerLayout.openDrawer(Gravity.LEFT);
                        HomeFragment.drawerLayout.setDrawerLockMode(0, Gravity.LEFT);
                    } else if (fragment.moveX - fragment.downX <= -20) {
                        HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    break;
            }
        }
    }
}
