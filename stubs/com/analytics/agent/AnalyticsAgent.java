// Stand-in for the analytics SDK (com.analytics.agent), which no registry here serves: it logs.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    public static final String TAG = "AnalyticsAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void reportFeedback(Context context, String feedback) {
        Log.i(TAG, "feedback " + feedback);
    }
}
