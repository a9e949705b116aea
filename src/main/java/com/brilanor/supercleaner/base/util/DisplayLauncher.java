package com.brilanor.supercleaner.base.util;

import android.app.Activity;
import android.content.Intent;

import com.brilanor.supercleaner.module.home.DisplayActivity;

public class DisplayLauncher {

    /**
     * Opens the info page for 100 to 103; -1 marks an item already handled and opens nothing.
     */
    public static void openDisplay(Activity activity, int position) {
        if (position == -1) {
            return;
        }
        activity.startActivity(new Intent(activity, DisplayActivity.class).putExtra("display_type", position));
    }
}
