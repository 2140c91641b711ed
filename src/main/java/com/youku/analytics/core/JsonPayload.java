/*
 * Contract for objects that add fields to a JSONObject and report validity.
 */
package com.youku.analytics.core;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonPayload {

    void writeTo(JSONObject json) throws JSONException;

    boolean isValid();
}
