// Stand-in for the analytics SDK (com.analytics.agent), which no registry here serves: it logs.
package com.analytics.agent.event;

import android.content.Context;
import android.util.Log;

import com.analytics.agent.AnalyticsAgent;

import java.util.Map;

public class EventRecorder {
    public static void record(Context context, String key, Map<String, Object> data) {
        Log.i(AnalyticsAgent.TAG, "record " + key + " " + data);
    }
}
