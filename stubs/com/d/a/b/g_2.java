// Stand-in for the shrunk image loader (ImageLoader); hands on to com.nostra13.universalimageloader.
package com.d.a.b;

import com.d.a.b.f.c;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g_2 {

    private static final g_2 instance = new g_2();

    private final ImageLoader loader = ImageLoader.getInstance();

    public static g_2 a() {
        return instance;
    }

    // Initialises the loader with its configuration.
    public void a(ImageLoaderConfiguration config) {
        loader.init(config);
    }

    // Loads the image at uri with the given options; the listener hears when it is loaded.
    public void a(String uri, d_2 options, c listener) {
        loader.loadImage(uri, options == null ? null : options.options, listener);
    }

    public void a(String uri, c listener) {
        loader.loadImage(uri, listener);
    }

    // Releases the memory cache.
    public void b() {
        loader.clearMemoryCache();
    }

    // Releases the disk cache.
    public void c() {
        loader.clearDiskCache();
    }
}
