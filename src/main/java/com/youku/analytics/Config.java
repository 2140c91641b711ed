/*
 * Holds mutable global settings read at the time of use: session gaps, the queue size that
 * triggers an early send, the choice of server, and the cache and batch size limits.
 */
package com.youku.analytics;

public class Config {
    public static boolean enabled = true;
    
    public static long minSessionGap = 30000;
    public static long maxSessionGap = 300000;

    public static int sizeLimit = 30;         

    public static boolean useTestServer = true;

    public static int cacheMaxBytes = 50*1024;  // size of cached report in characters
    public static int maxBatchBytes = 25*1024;      // max bytes in the first batch of a send
    /**
     * With the defaults, 51200 * 0.6 = 30720 characters of merged report make sendReport schedule
     * a cached send.
     */
    public static float cachePercentage = 0.6f;     // share of cacheMaxBytes at which the cache is sent
}
