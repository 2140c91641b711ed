/*
 * Turns a Throwable into an error report: its toString, the printed stack traces of it and of its
 * causes, and the app version name from DeviceUtils, together with the base payload's fields. With
 * a null Throwable the constructor stores nothing, so writeTo adds no keys and isValid returns
 * false.
 */
package com.youku.analytics.payload;

import android.content.Context;
import android.text.TextUtils;

import com.youku.cache.DeviceUtils;
import com.youku.analytics.core.JsonPayload;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorPayload implements JsonPayload {

    private BasePayload base;
    private String errorName;
    private String stackTrace;
    private String deviceInfo;

    public ErrorPayload(BasePayload base, Throwable error, Context context) {
        if (error != null) {
            this.base = base;
            this.errorName = error.toString();
            captureStackTrace(error);
            this.deviceInfo = DeviceUtils.getVersionName(context);
        }
    }

    /**
     * Prints the error's trace and then the trace of each cause in turn into one buffer. The
     * IOException branch can come only from closing the StringWriter.
     */
    private void captureStackTrace(Throwable error) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
            for (Throwable t = error.getCause(); t != null; t = t.getCause()) {
                t.printStackTrace(pw);
            }
            this.stackTrace = sw.toString();
            pw.close();
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // Error details go into a nested object under i, added only when errorname or errorinfo is
        // present. The base keys are written last and share no names with i or e1.
        JSONObject errorInfo = new JSONObject();
        if (!TextUtils.isEmpty(errorName)) {
            errorInfo.put("errorname", errorName);
        }
        if (!TextUtils.isEmpty(stackTrace)) {
            errorInfo.put("errorinfo", stackTrace);
        }
        if (errorInfo.length() > 0) {
            json.put("i", errorInfo);
        }
        if (!TextUtils.isEmpty(deviceInfo)) {
            json.put("e1", deviceInfo);
        }
        if (base != null) {
            base.writeTo(json);
        }
    }

    @Override
    public boolean isValid() {
        return base != null && base.isValid();
    }
}
