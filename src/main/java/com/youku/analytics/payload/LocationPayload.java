/*
 * Holds a latitude/longitude pair and fix time taken from an Android Location. fromContext asks
 * DeviceUtils for a location and returns null when there is none, in which case BasePayload writes
 * no location keys.
 */
package com.youku.analytics.payload;

import android.content.Context;
import android.location.Location;

import com.youku.cache.DeviceUtils;
import com.youku.analytics.core.JsonPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPayload implements JsonPayload {

    private double latitude;
    private double longitude;
    private long timestamp;

    public LocationPayload() {
    }

    /**
     * Besides copying the fix, stores latitude and longitude as strings in AppConfig, so 31.2
     * becomes "31.2". A null location leaves all three values at 0.
     */
    public LocationPayload(Location location) {
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            AppConfig.latitude = this.latitude + "";
            AppConfig.longitude = this.longitude + "";
            this.timestamp = location.getTime();
        }
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // Only la and lo are serialized; timestamp is used just by isValid, which needs all three
        // values non-zero.
        json.put("la", latitude);
        json.put("lo", longitude);
    }

    @Override
    public boolean isValid() {
        return this.latitude != 0 && this.longitude != 0
                && this.timestamp != 0;
    }

    public static LocationPayload fromContext(Context context) {
        Location location = DeviceUtils.getLocation(context);
        if (location != null) {
            return new LocationPayload(location);
        }
        return null;
    }
}
