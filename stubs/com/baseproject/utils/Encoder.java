// Stand-in for the player SDK's id encoder: a time seed and an MD5 hex digest.
package com.baseproject.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encoder {

    // The MD5 of s as 32 lower-case hex digits.
    public static String encode(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // A seed that changes with time: the current milliseconds.
    public static String getSeed() {
        return Long.toString(System.currentTimeMillis());
    }
}
