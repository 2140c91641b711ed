/*
 * Runs on the agent's work thread to add one action from its provider to the agent's queue, and
 * asks for an early send once the queue holds Config.sizeLimit actions or more.
 */
package com.youku.analytics;

import android.content.Context;

import com.youku.analytics.core.AnalyticsTask;
import com.youku.analytics.core.Logger;

final class AddActionTask extends AnalyticsTask {
    final AnalyticsAgent agent;
    Context context;
    ActionProvider action;

    AddActionTask(AnalyticsAgent agent, Context context, ActionProvider action) {
        this.agent = agent;
        this.context = context;
        this.action = action;
    }

    @Override
    public void execute() {
        Logger.info("Add action");
        // A null from getAction is dropped by ActionQueue.add.
        agent.actions.add(action.getAction());
        if (agent.actions.size() >= Config.sizeLimit) {
            Logger.error("Reach the size limit,send report");
            agent.sendIfLimitReached(context);
        }
    }
}
