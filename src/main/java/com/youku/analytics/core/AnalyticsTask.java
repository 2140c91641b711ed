/*
 * Runs a subclass's execute() as a Runnable, logging any Exception instead of letting it escape
 * the thread.
 */
package com.youku.analytics.core;

public abstract class AnalyticsTask implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger.error("Thread Exception");
            e.printStackTrace();
        }
    }
}
