// Stand-in for a statistics agent SDK (com.stats.agent): takes the app's calls and reports nothing.
package com.stats.agent;

import android.content.Context;

public final class StatsAgent {
    private StatsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
