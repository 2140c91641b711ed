// Stand-in for the shrunk image loader configuration (ImageLoaderConfiguration); hands on to com.nostra13.universalimageloader.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

    // The default configuration for this context.
    public static ImageLoaderConfiguration a(Context context) {
        return ImageLoaderConfiguration.createDefault(context);
    }
}
