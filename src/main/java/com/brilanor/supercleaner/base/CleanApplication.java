package com.brilanor.supercleaner.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.brilanor.advert.AdvertConfig;
import com.shere.easycleaner.R;

/**
 * The manifest's application. It keeps the instance for the static helpers and sets up the advert
 * module, whose static helpers need a context.
 */
public class CleanApplication extends Application {

    private static CleanApplication instance;

    public static CleanApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * True unless this process runs under a name other than the package's, as a ":remote"
     * process does.
     */
    public static boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return instance.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdvertConfig.init(this);
        AdvertConfig.setAppCredentials(getString(R.string.advert_app_id), getString(R.string.advert_app_key));
    }
}
