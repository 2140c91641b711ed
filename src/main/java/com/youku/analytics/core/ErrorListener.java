/*
 * Callback that receives a Context and the Throwable that was raised.
 */
package com.youku.analytics.core;

import android.content.Context;

public interface ErrorListener {

    public void onError(Context context, Throwable e);
}
