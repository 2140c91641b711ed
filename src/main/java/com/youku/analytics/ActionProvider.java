/*
 * Supplies one action payload that AddActionTask adds to the agent's queue.
 */
package com.youku.analytics;

import com.youku.analytics.core.JsonPayload;

public interface ActionProvider {

    JsonPayload getAction();
}
