// Stand-in for the crash-report service's agent: it logs what it would report.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

    private static final String TAG = "TestinAgent";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void uploadException(Context context, String message, Throwable error) {
        Log.e(TAG, "exception: " + message, error);
    }
}
