/*
 * Adds a page parameter under p1 to the base payload's keys. rp1 appears only when referrer is
 * non-empty, and validity comes from the base app key.
 */
package com.youku.analytics.payload;

import android.text.TextUtils;

import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferrerPayload implements JsonPayload {

    private BasePayload base;
    private String pageParam;
    private String referrer;

    public ReferrerPayload(BasePayload base, String pageParam) {
        this.base = base;
        this.pageParam = pageParam;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        if (base != null) {
            base.writeTo(json);
        }
        if (!TextUtils.isEmpty(pageParam)) {
            json.put("p1", pageParam);
        }
        if (!TextUtils.isEmpty(referrer)) {
            json.put("rp1", referrer);
        }
    }

    @Override
    public boolean isValid() {
        return base.isValid();
    }
}
