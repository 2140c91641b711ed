/*
 * Global static settings with no logic: pid is copied into the agent's appKey by
 * AgentFactory.onSessionStart, and the device group starts out null or 0 until
 * ReportAgent.fillParams sets it. Every field is public and non-final, so a value written anywhere
 * is seen by all later readers in the process.
 */
package com.youku.analytics.payload;

/**
 * Values shared by the payloads and the report sender. ReportAgent.fillParams fills the device
 * values before each header is built; the first group is fixed for this build.
 */
public class AppConfig {

    // Product id sent as p, and the keys of the signatures and ids. This build has no secret.
    public static String pid = "cn.briravio";
    public static String secret = "";
    public static String prefix = "";
    public static String salt = "";

    /**
     * Fixed platform names, set here rather than read from the device.
     */
    public static String platform = "android";
    public static String osName = "Android";
    /**
     * No initial value here; null until assigned.
     */
    public static String sdkVersion;
    public static String mediaId;
    public static String oaid;
    public static String userAgent;

    public static String brand;
    public static String model;
    public static String appName;
    public static String versionName;
    public static String osVersion;
    /**
     * Pixel sizes; 0 until filled.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceId;
    public static String imei;
    public static String imsi;
    public static String macAddress;
    public static String androidId;
    public static String guid;
    public static String uuid;
    public static String gdid;
    public static String networkType;
    public static String operatorName;
    public static String operator;
    public static String latitude;
    public static String longitude;
}
