/*
 * Drawer listener that passes the slide offset to a folding drawer view and swaps the activity's
 * static menu icon, showing left_back while the drawer is open and left_menu once it closes.
 */
package cn.briravio.Util;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import cn.briravio.MainActivity;
import cn.briravio.R;

class DrawerIconListener  implements DrawerLayout.DrawerListener {
    final FoldDrawerLayout drawerLayout;
    DrawerIconListener(FoldDrawerLayout drawer) {
        drawerLayout = drawer;
        
    }
    @Override
    public void onDrawerStateChanged(int drawerState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (drawerView instanceof FoldLayout) {
            FoldLayout fold = (FoldLayout) drawerView;
            // DrawerLayout reports the offset from 0 (closed) to 1 (fully open), so the fold
            // factor follows the drawer's position.
            fold.setFactor(slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MainActivity.leftMenuIcon.setImageBitmap(AppUtils
                .getBitmap(drawerLayout.context, R.mipmap.left_back));
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        MainActivity.leftMenuIcon.setImageBitmap(AppUtils
                .getBitmap(drawerLayout.context, R.mipmap.left_menu));
    }
}
