// Stand-in for the support library DrawerLayout.DrawerListener used by the app.
package android.support.v4.widget;

import android.view.View;

public interface r {
    /** Drawer slid to the offset (0 closed .. 1 open). */
    void a(View drawerView, float slideOffset);

    /** Drawer opened. */
    void a(View drawerView);

    /** Drawer closed. */
    void b(View drawerView);

    /** Drawer state: 0 idle, 1 dragging, 2 settling. */
    void a(int newState);
}
