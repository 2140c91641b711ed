// Stand-in for the shrunk display options builder (DisplayImageOptions.Builder); hands on to com.nostra13.universalimageloader.
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    // Image shown while loading.
    public f_2 a(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    // Image shown for an empty uri.
    public f_2 b(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    // Image shown when loading fails.
    public f_2 c(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    // Keeps loaded images in the memory cache.
    public f_2 a(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    // Keeps loaded images in the disk cache.
    public f_2 b(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    // Takes the EXIF orientation of cached files into account.
    public f_2 c(boolean consider) {
        builder.considerExifParams(consider);
        return this;
    }

    public f_2 a(BitmapDisplayer displayer) {
        builder.displayer(displayer);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
