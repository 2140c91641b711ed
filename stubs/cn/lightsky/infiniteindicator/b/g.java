// Stand-in for the carousel library's slide scale type used by the app.
package cn.lightsky.infiniteindicator.b;

import android.widget.ImageView;

public enum g {
    Fit(ImageView.ScaleType.FIT_XY);

    final ImageView.ScaleType scaleType;

    g(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
