/*
 * Snapshots device and app identifiers and serializes them to JSON. collectDeviceInfo must run
 * before writeTo. It copies values from the static AppConfig fields plus Build.BRAND and
 * Build.MODEL. Until it runs, every string is null and both screen sizes are 0. The copy is taken
 * once, so later AppConfig changes are seen only after collectDeviceInfo is called again.
 */
package com.youku.analytics.payload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePayload implements JsonPayload {

    private String platform;
    private String deviceId;
    private String osVersion;
    private String brand;
    private String model;
    private int screenWidth;
    private int screenHeight;
    private String mediaId;
    private String osName;
    private String imei;
    private String imsi;
    private String androidId;
    private String sdkVersion;
    private String userAgent;
    private String oaid;
    private String macAddress;

    /**
     * Reads the shared AppConfig values at call time; the Context parameter is not used by the
     * assignments shown.
     */
    public void collectDeviceInfo(Context context) {
        this.platform = AppConfig.platform;
        this.osVersion = AppConfig.osVersion;
        this.deviceId = AppConfig.deviceId;
        this.imsi = AppConfig.imsi;
        this.macAddress = AppConfig.macAddress;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.osName = AppConfig.osName;
        this.oaid = AppConfig.oaid;
        this.sdkVersion = AppConfig.sdkVersion;
        this.screenWidth = AppConfig.screenWidth;
        this.screenHeight = AppConfig.screenHeight;
        this.imei = AppConfig.imei;
        this.androidId = AppConfig.androidId;
        this.userAgent = AppConfig.userAgent;
        this.mediaId = AppConfig.mediaId;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // p, o1, w and h are written unconditionally, so a payload whose info was never collected
        // still gets w=0 and h=0. Every other identifier appears only when non-empty.
        json.put("p", platform);
        json.put("o1", osName);
        json.put("w", screenWidth);
        json.put("h", screenHeight);
        if (!TextUtils.isEmpty(deviceId)) {
            json.put("g1", deviceId);
        }
        if (!TextUtils.isEmpty(imsi)) {
            json.put("g2", imsi);
        }
        if (!TextUtils.isEmpty(osVersion)) {
            json.put("a1", osVersion);
        }
        if (!TextUtils.isEmpty(brand)) {
            json.put("b1", brand);
        }
        if (!TextUtils.isEmpty(model)) {
            json.put("b2", model);
        }
        if (!TextUtils.isEmpty(oaid)) {
            json.put("o2", oaid);
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            json.put("s", sdkVersion);
        }
        if (!TextUtils.isEmpty(imei)) {
            json.put("i1", imei);
        }
        if (!TextUtils.isEmpty(androidId)) {
            json.put("i2", androidId);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            json.put("u", userAgent);
        }
        if (!TextUtils.isEmpty(mediaId)) {
            json.put("m", mediaId);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            json.put("a2", macAddress);
        }
    }

    @Override
    public boolean isValid() {
        // Only deviceId decides validity; a payload lacking every other identifier is still valid
        // as long as g1 would be written.
        return !TextUtils.isEmpty(deviceId);
    }
}
