/*
 * Collects the fields common to the report payloads: action type, start time, app key, user id,
 * network type, operator, an optional location and a session sequence number. All device lookups
 * happen in the constructor, so writeTo only serializes stored values. The other payloads in this
 * package embed one, add its keys to their JSON and take their validity from it.
 */
package com.youku.analytics.payload;

import android.content.Context;
import android.text.TextUtils;

import com.youku.analytics.AnalyticsAgent;
import com.youku.analytics.Config;
import com.youku.cache.DeviceUtils;
import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePayload implements JsonPayload {

    protected String actionType;
    protected String startTimeText;
    private String appKey;
    private String userId;
    private long startTime;
    private LocationPayload location;
    private int sequence;
    private String networkType;
    private String operator;

    /**
     * Constructing one has side effects: it stores networkType and operator into the static
     * AppConfig fields and calls countSession on AnalyticsAgent. Location is looked up only while
     * Config.enabled is true, and stays null otherwise or when none is available.
     */
    public BasePayload(Context context, String actionType, String appKey, String userId, long startTime) {
        this.actionType = actionType;
        this.appKey = appKey;
        this.userId = userId;
        this.startTimeText = "" + DeviceUtils.formatSeconds(startTime) + DeviceUtils.getTimeZoneOffset();
        this.startTime = startTime;
        if (Config.enabled) {
            this.location = LocationPayload.fromContext(context);
        }

        this.networkType = DeviceUtils.getNetworkType(context);
        this.operator = DeviceUtils.getOperatorName(context);

        AppConfig.networkType = this.networkType;
        AppConfig.operator = this.operator;
        this.sequence = AnalyticsAgent.getInstance().countSession(context, startTime);
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put("t1", actionType);
        json.put("t2", startTimeText);
        // l records whether a user id is present: a non-empty userId writes u1 and l=true,
        // otherwise only l=false is written.
        if (!TextUtils.isEmpty(userId)) {
            json.put("u1", userId);
            json.put("l", true);
        } else {
            json.put("l", false);
        }
        if (!TextUtils.isEmpty(operator)) {
            json.put("o", operator);
        }
        if (!TextUtils.isEmpty(networkType)) {
            json.put("n1", networkType);
        }
        // s1 is written without an emptiness check; an empty appKey is rejected only through
        // isValid.
        json.put("s1", appKey);
        if (location != null) {
            location.writeTo(json);
        }
        json.put("n2", sequence);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(appKey);
    }
}
