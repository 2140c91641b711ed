/*
 * Runs on ReportAgent's handler thread to send the whole cache. splitBatches empties the cache
 * into one or two bodies, and one header is built and shared between them. Each body is posted as
 * {"h", "b"} through sendFirstBatch and then sendSecondBatch, which put a body whose post fails
 * back into the cache.
 */
package com.youku.analytics;

import android.content.Context;

import com.youku.analytics.core.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

class SendCachedTask implements Runnable {
    final ReportAgent agent;
    private final Context context;

    SendCachedTask(ReportAgent agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public void run() {
        ArrayList batches = agent.splitBatches(context);
        if (batches != null && !batches.isEmpty()) {
            JSONObject header = null;
            JSONObject report;
            try {
                header = agent.buildHeader(context);
            } catch (Exception e) {
                Logger.error("Error in generating header json");
                e.printStackTrace();
            }
            // Without a header nothing is posted; since splitBatches already cleared the cache,
            // the batches remain only in firstBatch and secondBatch, where an offline buildPayload
            // picks them up.
            if (header == null) {
                Logger.error("Error in generating header json");
            } else {

                try {
                    report = new JSONObject();
                    report.put("h", header);
                    report.put("b", batches.get(0));
                    agent.sendFirstBatch(context, report);
                } catch (Exception e) {
                    Logger.error("Error in generating json");
                    e.printStackTrace();
                }

                // The second post runs even if the first one failed; each batch is sent or cached
                // again on its own.
                if (batches.size() == 2) {
                    try {
                        report = new JSONObject();
                        report.put("h", header);
                        report.put("b", batches.get(1));
                        agent.sendSecondBatch(context, report);
                    } catch (Exception e) {
                        Logger.error("Error in generating json");
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
