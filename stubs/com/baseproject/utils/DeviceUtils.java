// Stand-in for the player SDK's device helper.
package com.baseproject.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {

    // A tablet has a large or extra-large screen.
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
