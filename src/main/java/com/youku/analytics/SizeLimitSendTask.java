/*
 * Posts queued actions straight to the server, without the cache, once the queue has reached
 * Config.sizeLimit. A failed post merges the body into the cache and drops the in-flight
 * firstBatch.
 */
package com.youku.analytics;

import android.content.Context;

import com.youku.cache.AnalyticsCache;

import org.json.JSONObject;

class SizeLimitSendTask implements Runnable {
    final ReportAgent agent;
    private final Context context;

    SizeLimitSendTask(ReportAgent agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public void run() {
        // Checked again here because a send on another thread may have emptied the queue after
        // this task was posted.
        if (agent.actions.size() >= Config.sizeLimit) {
            JSONObject payload = agent.buildFullPayload(context);
            if (payload != null) {
                // buildFullPayload recorded the body as firstBatch, so passing true here clears
                // that field on success.
                boolean sent = agent.postReport(context, payload, true);
                if (!sent) {
                    JSONObject body = agent.getBody(payload);
                    synchronized (this) {
                        AnalyticsCache.saveAndMerge(context, body, true, agent.rawData);
                    }
                    agent.firstBatch = null;
                }
            }
        }
    }
}
