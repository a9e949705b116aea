// Stand-in for the analytics SDK (com.analytics.agent), which no registry here serves: it logs.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i(AnalyticsAgent.TAG, "event " + eventId);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        Log.i(AnalyticsAgent.TAG, "event " + eventId + " " + params);
    }
}
