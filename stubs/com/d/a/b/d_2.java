// Stand-in for the shrunk image display options (DisplayImageOptions); hands on to com.nostra13.universalimageloader.
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
