package com.brilanor.supercleaner.base.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilanor.supercleaner.base.CleanApplication;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) CleanApplication.getInstance().getSystemService("connectivity")).getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null. That reads as unavailable
        // instead of throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
