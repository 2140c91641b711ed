// Stand-in for the carousel library's slide used by the app: an image from a file or a URL, its scale type and extras.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

public abstract class BaseSliderView {
    public enum ScaleType {
        Fit(ImageView.ScaleType.FIT_XY);

        final ImageView.ScaleType scaleType;

        ScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }

    final Context context;
    private final Bundle bundle = new Bundle();
    File file;
    String url;
    ScaleType scale = ScaleType.Fit;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(File imageFile) {
        file = imageFile;
        return this;
    }

    public BaseSliderView image(String imageUrl) {
        url = imageUrl;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        scale = scaleType;
        return this;
    }

    /** Extras of this slide. */
    public Bundle getBundle() {
        return bundle;
    }

    /** The slide's view, made and filled on first use. */
    public abstract View getView();
}
