// Stand-in for the shrunk JSON response handler (JsonHttpResponseHandler); hands on to com.loopj.android:android-async-http.
package com.b.a.a;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

public class q extends g {

    // Success with a JSON object body.
    public void a(int statusCode, Header[] headers, JSONObject response) {
    }

    // Failure, or a body that is not a JSON object: status, headers, body text and the cause.
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public final void a(int statusCode, Header[] headers, byte[] body) {
        String text = body == null ? null : new String(body, StandardCharsets.UTF_8).trim();
        if (text != null && text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        try {
            Object value = text == null || text.isEmpty() ? null : new JSONTokener(text).nextValue();
            if (value instanceof JSONObject) {
                a(statusCode, headers, (JSONObject) value);
            } else {
                a(statusCode, headers, text, new JSONException("Response is not a JSON object"));
            }
        } catch (JSONException e) {
            a(statusCode, headers, text, e);
        }
    }

    @Override
    public final void a(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, headers, body == null ? null : new String(body, StandardCharsets.UTF_8), error);
    }
}
