// Stand-in for the player SDK's id encoder: a time seed and an MD5 hex digest.
package com.baseproject.utils;

import com.youku.cache.DeviceUtils;

public class Encoder {

    // The MD5 of s as 32 lower-case hex digits.
    public static String encode(String s) {
        return DeviceUtils.md5(s);
    }

    // A seed that changes with time: the current milliseconds.
    public static String getSeed() {
        return Long.toString(System.currentTimeMillis());
    }
}
