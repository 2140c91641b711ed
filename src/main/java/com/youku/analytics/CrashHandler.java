/*
 * Intercepts uncaught exceptions on every thread and reports each one to an ErrorListener. It then
 * forwards the exception to whichever default handler was set before install, so normal crash
 * handling still runs after reporting.
 */
package com.youku.analytics;

import android.content.Context;

import com.youku.analytics.core.ErrorListener;
import com.youku.analytics.core.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ErrorListener crashReporter;
    private Context context;

    // Puts this handler in front of the current default one, once; crashReporter hears each error
    // with the context of the latest session.
    void install(Context context, ErrorListener crashReporter) {
        this.context = context;
        if (this.crashReporter == null) {
            this.crashReporter = crashReporter;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex == null) {
            Logger.error("Exception is null in handleException");
        } else {
            // Reporting runs first, on the crashing thread; the previous handler is called only
            // after onError returns.
            crashReporter.onError(context, ex);
        }

        // If no default handler existed before install, nothing further happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
