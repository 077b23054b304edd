// Stand-in for an analytics agent SDK (com.analytics.agent): records what it is told instead of reporting it.
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsAgent {
    private static final List<String> sLog = new ArrayList<>();

    private AnalyticsAgent() {
    }

    /** What the agent has been told, oldest first ("onResume ProductActivity", "onEvent moredetails", ...). */
    public static synchronized List<String> getLog() {
        return new ArrayList<>(sLog);
    }

    private static synchronized void record(String entry) {
        sLog.add(entry);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent " + eventId);
    }
}
