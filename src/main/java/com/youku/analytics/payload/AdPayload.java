/*
 * Carries the fields of one ad playback report, built from an AdPayloadBuilder together with a
 * shared BasePayload. The constructor copies each builder value once. writeTo then emits the base
 * keys, followed by each ad field under a short key, leaving out any field that is null or empty.
 * isValid defers entirely to the base payload. Every ad field is a String, so numeric values such
 * as durations travel as text.
 */
package com.youku.analytics.payload;

import android.text.TextUtils;

import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPayload implements JsonPayload {

    /**
     * Shared base fields written ahead of the ad fields; writeTo skips it when null, and isValid
     * relies on it for the app-key check.
     */
    private BasePayload base;
    /**
     * All ad fields are optional; each one reaches the JSON only when it is non-empty.
     */
    private String version;
    private String param2;
    private String param3;
    private String channel;
    private String adId;
    private String videoId;
    private String playerEvent;
    private String playerResult;
    private String playType1;
    private String playDuration1;
    private String playType2;
    private String playDuration2;
    private String playType3;
    private String playDuration3;
    private String source3;
    private String contentType1;
    private String eventValue1;
    private String token1;
    private String originIp1;
    private String fileUrl;
    private String referrerParam;
    private String userSource;
    private String sessionTag;
    private String duration;
    private String contentPlay;
    private String configFlag;
    private String contentType;
    private String bannerId;
    private String statistic;

    /**
     * Package-private, so instances come from AdPayloadBuilder. The fields are references to
     * immutable strings, so reassigning builder fields afterwards does not change this payload.
     */
    AdPayload(AdPayloadBuilder builder, BasePayload base) {
        this.base = base;
        this.version = builder.version;
        this.sessionTag = builder.sessionTag;
        this.param2 = builder.param2;
        this.param3 = builder.param3;
        this.channel = builder.channel;
        this.userSource = builder.userSource;
        this.referrerParam = builder.referrerParam;
        this.adId = builder.adId;
        this.bannerId = builder.bannerId;
        this.videoId = builder.videoId;
        this.duration = builder.duration;
        this.playerEvent = builder.playerEvent;
        this.playerResult = builder.playerResult;
        this.playType1 = builder.playType1;
        this.playDuration1 = builder.playDuration1;
        this.playType2 = builder.playType2;
        this.playDuration2 = builder.playDuration2;
        this.playType3 = builder.playType3;
        this.playDuration3 = builder.playDuration3;
        this.source3 = builder.source3;
        this.contentType1 = builder.contentType1;
        this.eventValue1 = builder.eventValue1;
        this.token1 = builder.token1;
        this.originIp1 = builder.originIp1;
        this.contentPlay = builder.contentPlay;
        this.configFlag = builder.configFlag;
        this.contentType = builder.contentType;
        this.fileUrl = builder.fileUrl;
        this.statistic = builder.statistic;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // A null base is tolerated here and yields an object holding only the ad keys.
        if (base != null) {
            base.writeTo(json);
        }
        if (!TextUtils.isEmpty(sessionTag)) {
            json.put("s2", sessionTag);
        }
        if (!TextUtils.isEmpty(version)) {
            json.put("v", version);
        }
        if (!TextUtils.isEmpty(param2)) {
            json.put("p2", param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            json.put("p3", param3);
        }
        if (!TextUtils.isEmpty(userSource)) {
            json.put("u2", userSource);
        }
        if (!TextUtils.isEmpty(channel)) {
            json.put("c1", channel);
        }
        if (!TextUtils.isEmpty(adId)) {
            json.put("ad", adId);
        }
        if (!TextUtils.isEmpty(bannerId)) {
            json.put("bd", bannerId);
        }
        if (!TextUtils.isEmpty(videoId)) {
            json.put("v1", videoId);
        }
        if (!TextUtils.isEmpty(duration)) {
            json.put("d1", duration);
        }
        if (!TextUtils.isEmpty(playerEvent)) {
            json.put("pe", playerEvent);
        }
        if (!TextUtils.isEmpty(playerResult)) {
            json.put("pr", playerResult);
        }
        if (!TextUtils.isEmpty(playType1)) {
            json.put("pt1", playType1);
        }
        if (!TextUtils.isEmpty(playDuration1)) {
            json.put("pd1", playDuration1);
        }
        if (!TextUtils.isEmpty(playType2)) {
            json.put("pt2", playType2);
        }
        if (!TextUtils.isEmpty(playDuration2)) {
            json.put("pd2", playDuration2);
        }
        if (!TextUtils.isEmpty(playType3)) {
            json.put("pt3", playType3);
        }
        if (!TextUtils.isEmpty(playDuration3)) {
            json.put("pd3", playDuration3);
        }
        // referrerParam uses the same rp1 key that ReferrerPayload writes for its referrer.
        if (!TextUtils.isEmpty(referrerParam)) {
            json.put("rp1", referrerParam);
        }
        if (!TextUtils.isEmpty(source3)) {
            json.put("s3", source3);
        }
        if (!TextUtils.isEmpty(contentType1)) {
            json.put("ct1", contentType1);
        }
        if (!TextUtils.isEmpty(eventValue1)) {
            json.put("ev1", eventValue1);
        }
        if (!TextUtils.isEmpty(token1)) {
            json.put("tk1", token1);
        }
        if (!TextUtils.isEmpty(originIp1)) {
            json.put("oip1", originIp1);
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            json.put("fu", fileUrl);
        }
        if (!TextUtils.isEmpty(contentPlay)) {
            json.put("cp", contentPlay);
        }
        if (!TextUtils.isEmpty(configFlag)) {
            json.put("cf", configFlag);
        }
        if (!TextUtils.isEmpty(contentType)) {
            json.put("ct", contentType);
        }
        if (!TextUtils.isEmpty(statistic)) {
            json.put("st", statistic);
        }
    }

    @Override
    public boolean isValid() {
        // Validity depends only on the base app key; none of the ad fields is required.
        return base.isValid();
    }
}
