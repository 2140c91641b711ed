/*
 * Describes a named event on a page, with an optional target and extra value, layered on a
 * BasePayload whose keys are written first.
 */
package com.youku.analytics.payload;

import android.text.TextUtils;

import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload implements JsonPayload {

    private BasePayload base;
    private String eventName;
    private String pageName;
    private String target;
    private String extra;

    public EventPayload(BasePayload base, String eventName, String pageName, String target, String extra) {
        this.base = base;
        this.eventName = eventName;
        this.pageName = pageName;
        // Ensures target carries the target_ prefix exactly once. For example, "share" becomes
        // "target_share", "target_share" is kept, and null or "" are stored as given and later
        // omitted.
        if (!TextUtils.isEmpty(target) && !target.startsWith("target_")) {
            this.target = "target_" + target;
        } else {
            this.target = target;
        }
        this.extra = extra;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        base.writeTo(json);
        if (!TextUtils.isEmpty(eventName)) {
            json.put("n3", eventName);
        }
        if (!TextUtils.isEmpty(pageName)) {
            // pageName uses p2, the same key AdPayload uses for param2.
            json.put("p2", pageName);
        }
        if (!TextUtils.isEmpty(target)) {
            json.put("t3", target);
        }
        if (!TextUtils.isEmpty(extra)) {
            json.put("e", extra);
        }
    }

    @Override
    public boolean isValid() {
        // Valid exactly when the base payload has an app key.
        return base.isValid();
    }
}
