// Stand-in for the carousel library's image slide used by the app: an image from a file or a URL (loaded by the image loader).
package cn.lightsky.infiniteindicator.b;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class h {
    private final Context context;
    private final Bundle bundle = new Bundle();
    private File file;
    private String url;
    private g scale = g.Fit;
    private ImageView view;

    public h(Context context) {
        this.context = context;
    }

    /** Image from a file. */
    public h a(File imageFile) {
        file = imageFile;
        return this;
    }

    /** Image from a URL. */
    public h a(String imageUrl) {
        url = imageUrl;
        return this;
    }

    /** Scale type. */
    public h a(g scaleType) {
        scale = scaleType;
        return this;
    }

    /** Extras of this slide. */
    public Bundle f() {
        return bundle;
    }

    /** The slide's view, made and filled on first use. */
    public View getView() {
        if (view == null) {
            view = new ImageView(context);
            view.setScaleType(scale.scaleType);
            if (file != null) {
                view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } else if (url != null) {
                // Into the view: a view-less load would share its task with the app's own load of the URL.
                ImageLoader.getInstance().displayImage(url, view);
            }
        }
        return view;
    }
}
