// Stand-in for the Umeng analytics SDK (com.umeng.analytics:analytics): records what it is told instead of reporting it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final List<String> sLog = new ArrayList<>();

    private MobclickAgent() {
    }

    /** What the agent has been told, oldest first ("onResume SplashActivity", "onEvent homepage", ...). */
    public static synchronized List<String> getLog() {
        return new ArrayList<>(sLog);
    }

    private static synchronized void record(String entry) {
        sLog.add(entry);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        record("setScenarioType " + type);
    }

    public static void enableEncrypt(boolean enable) {
        record("enableEncrypt " + enable);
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
