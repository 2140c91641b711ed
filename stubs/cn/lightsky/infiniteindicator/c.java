// Stand-in for the carousel library's indicator position used by the app.
package cn.lightsky.infiniteindicator;

import android.view.Gravity;

public enum c {
    Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    final int gravity;

    c(int gravity) {
        this.gravity = gravity;
    }
}
