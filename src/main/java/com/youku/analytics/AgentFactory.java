/*
 * Static entry points the player calls; each takes the shared agent, reads the time and the
 * session values at once, and queues a lambda with addAction that builds the payload later.
 * Session state lives on the agent: onSessionStart sets appKey, sessionId and pageName, and the
 * other calls read them, so reports made before the first session start carry whatever the agent
 * held until then. A StatEvent's type becomes the BasePayload's type and, in onEvent, the event
 * payload's type as well.
 */
package com.youku.analytics;

import android.content.Context;

import com.youku.analytics.payload.AdPayloadBuilder;
import com.youku.analytics.payload.AppConfig;
import com.youku.analytics.payload.BasePayload;
import com.youku.analytics.payload.EventPayload;
import com.youku.analytics.payload.ReferrerPayload;
import com.youku.analytics.payload.StatEvent;
import com.youku.cache.AnalyticsCache;
import com.youku.cache.DeviceUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Holds the one agent behind AnalyticsAgent.getInstance() and turns the player's reports into
 * actions on it. A report's type is its action type (t1); the payloads are built on the agent's
 * work thread, and the size limit sends them.
 */
public class AgentFactory {

    /**
     * Created lazily by the synchronized getter, so concurrent first calls still get a single
     * agent, which then lives for the process.
     */
    private static AnalyticsAgent instance;

    public static synchronized AnalyticsAgent getAgent() {
        if (instance == null) {
            instance = new AnalyticsAgent();
        }
        return instance;
    }

    /**
     * Starts a session on a video: a new session id, the start time for endSession, the crash
     * handler, a referrer action naming the video, then what earlier sessions left in the cache is
     * sent.
     */
    public static void onSessionStart(final Context context, final String type, final String videoid,
            String playlistId) {
        final AnalyticsAgent agent = getAgent();
        final long now = System.currentTimeMillis();
        agent.exceptionHandler.install(context.getApplicationContext(), agent);
        agent.appKey = AppConfig.pid;
        // A fresh random id on each call; every later action reads this one until the next session
        // start.
        agent.sessionId = UUID.randomUUID().toString();
        agent.pageName = videoid;
        // commit writes synchronously, so start_time is stored before this method returns.
        AnalyticsCache.getStatePreferences(context).edit().putLong("start_time", now).commit();
        // Copied into locals because the lambda runs later on the work thread; reading the agent's
        // fields there would report a session started in the meantime.
        final String appKey = agent.appKey;
        final String sessionId = agent.sessionId;
        agent.addAction(context, () -> new ReferrerPayload(
                new BasePayload(context, type, appKey, sessionId, now), videoid));
        agent.sendCachedReports(context);
    }

    /**
     * A play start of the session's video, from the given playlist.
     */
    public static void onPlayStart(final Context context, final StatEvent event, String playlistId) {
        final AnalyticsAgent agent = getAgent();
        final long now = System.currentTimeMillis();
        // Filled here on the caller's thread; only build runs inside the action.
        final AdPayloadBuilder builder = new AdPayloadBuilder();
        builder.version = DeviceUtils.getVersionName(context);
        // pageName is the video id that onSessionStart stored.
        builder.videoId = agent.pageName;
        builder.param3 = playlistId;
        final String appKey = agent.appKey;
        final String sessionId = agent.sessionId;
        agent.addAction(context, () -> builder.build(
                new BasePayload(context, event.getType(), appKey, sessionId, now)));
    }

    /**
     * An event on the session's page; datas goes out as its extra.
     */
    public static void onEvent(final Context context, final StatEvent event, final String datas) {
        final AnalyticsAgent agent = getAgent();
        final long now = System.currentTimeMillis();
        final String appKey = agent.appKey;
        final String sessionId = agent.sessionId;
        final String pageName = agent.pageName;
        agent.addAction(context, () -> new EventPayload(
                new BasePayload(context, event.getType(), appKey, sessionId, now),
                event.getType(), pageName, null, datas));
    }

    /**
     * Stats for host + url, with two more urls and the form parameters as a query string. The
     * player gives stats no type, so they go out without t1.
     */
    public static void sendStats(final Context context, String host, String url, String url1,
            String url2, HashMap<String, String> formParams) {
        final AnalyticsAgent agent = getAgent();
        final long now = System.currentTimeMillis();
        final AdPayloadBuilder builder = new AdPayloadBuilder();
        // host and url are joined as they are, with nothing inserted between them.
        builder.fileUrl = host + url;
        builder.param2 = url1;
        builder.param3 = url2;
        // mapToQuery turns the form parameters into one query string, stored as the statistic
        // field.
        builder.statistic = DeviceUtils.mapToQuery(formParams);
        final String appKey = agent.appKey;
        final String sessionId = agent.sessionId;
        agent.addAction(context, () -> builder.build(
                new BasePayload(context, null, appKey, sessionId, now)));
    }
}
