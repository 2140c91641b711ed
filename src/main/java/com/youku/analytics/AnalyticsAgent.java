/*
 * Adds session-end and crash reporting to ReportAgent. Caller actions go through a dedicated
 * handler thread, while session end and errors add payloads directly and hand off to sendReport.
 * Session state lives in the state preferences as start_time and end_time, and a start_time of -1
 * means no open session. As the ErrorListener given to CrashHandler, onError records the throwable
 * and closes the session offline, so the data goes into the cache instead of being posted.
 */
package com.youku.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.youku.analytics.core.ErrorListener;
import com.youku.analytics.core.Logger;
import com.youku.analytics.payload.BasePayload;
import com.youku.analytics.payload.ErrorPayload;
import com.youku.analytics.payload.ReferrerPayload;
import com.youku.cache.AnalyticsCache;

public class AnalyticsAgent extends ReportAgent implements ErrorListener {

    String sessionId;

    String appVersion;
    String channel;
    String pageName;
    String appKey;
    private String userId;

    private Handler workHandler;
    /**
     * Zero-length array used only as a monitor around posting to workHandler.
     */
    private byte[] lock = new byte[0];

    CrashHandler exceptionHandler = new CrashHandler();
    private boolean reportingEnabled = true;

    public AnalyticsAgent() {
        // Actions are posted to this thread, not to ReportAgent.handler, which runs the network
        // sends.
        HandlerThread workThread = new HandlerThread("AnalyticsAgent");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    public static ReportAgent getInstance() {
        return AgentFactory.getAgent();
    }

    private synchronized void endSession(Context context, String sessionId, String pageName,
            long millis, boolean offline) {
        SharedPreferences statePrefs = AnalyticsCache.getStatePreferences(context);
        if (statePrefs != null) {
            long sessionStart = statePrefs.getLong("start_time", -1);
            // -1 is the default when no session was started or the last one was already ended;
            // offline callers still flush queued actions to the cache.
            if (sessionStart == -1) {
                Logger.error("onEndSession called before onStartSession");
                if (offline) {
                    sendReport(context, offline);
                }
            } else {
                SharedPreferences.Editor statePrefsEditor = statePrefs.edit();
                statePrefsEditor.putLong("end_time", millis);
                // Resetting start_time to -1 closes the session, so a second end call takes the
                // branch above instead of adding another referrer action.
                statePrefsEditor.putLong("start_time", -1);
                statePrefsEditor.commit();
                // The A1006 payload records the page that ended the session, stamped with the end
                // time.
                BasePayload base = new BasePayload(context, "A1006", this.appKey, sessionId, millis);
                ReferrerPayload referrerPayload = new ReferrerPayload(base, pageName);
                actions.add(referrerPayload);

                sendReport(context, offline);
            }
        }
    }

    public void addAction(Context context, ActionProvider action) {
        synchronized (lock) {
            workHandler.post(new AddActionTask(this, context, action));
        }
    }

    @Override
    public void onError(Context context, Throwable e) {
        // Without an app key no payload is built, and the throwable goes on to the previous
        // handler unreported.
        if(!TextUtils.isEmpty(appKey)) {
            BasePayload base = new BasePayload(context, "A02", appKey, sessionId, System.currentTimeMillis());
            actions.add(new ErrorPayload(base, e, context));

            // offline=true caches everything, including the new error action, and skips the
            // network send.
            endSession(context, sessionId, pageName, System.currentTimeMillis(), true);
        }
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }
}
