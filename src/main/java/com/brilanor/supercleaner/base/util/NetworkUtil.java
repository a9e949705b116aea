/*
 * Reports whether an active network exists and is available, reading the connectivity service
 * through the application instance; when there is no active network it gives false.
 */
package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brilanor.supercleaner.base.CleanApplication;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) CleanApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
