/*
 * Holds the open screens in a static list that screens join and leave, so finishAll can close
 * every one of them in creation order.
 */
package com.brilanor.supercleaner.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, in the order they were created.
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy so a removal from the list while screens finish cannot disturb the
        // iteration; the list is cleared afterwards anyway.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
