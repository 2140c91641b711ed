// Stand-in for the shrunk image loading listener (SimpleImageLoadingListener); hands on to com.nostra13.universalimageloader.
package com.d.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {

    // Loading is complete: the uri, its view (null when loaded without one) and the bitmap.
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }
}
