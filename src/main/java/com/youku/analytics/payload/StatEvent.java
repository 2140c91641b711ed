/*
 * Immutable holder of one string, which AgentFactory passes on as the type of each payload it
 * builds.
 */
package com.youku.analytics.payload;

/**
 * A player report; its type is the type of the action it becomes (t1).
 */
public class StatEvent {

    private final String type;

    public StatEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
