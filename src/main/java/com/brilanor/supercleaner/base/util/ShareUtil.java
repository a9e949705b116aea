package com.brilanor.supercleaner.base.util;

import android.app.Activity;
import android.content.Intent;

import com.brilanor.supercleaner.base.CleanApplication;
import com.shere.easycleaner.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUtil {

    /**
     * The QQ SDK's callback for a share that went through QQ.
     */
    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            DebugLog.log("qq share done");
        }

        @Override
        public void onError(UiError error) {
            DebugLog.log("qq share failed");
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Shares the app's store link through Android's chooser. from tells where the share started;
     * only tryUnlockByShare reads it.
     */
    public static void startShare(Activity activity, int from) {
        String name = CleanApplication.getInstance().getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, name + " http://android.myapp.com/myapp/detail.htm?apkName=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, name));
    }

    /**
     * True once the feature was unlocked by a share: 4 is the empty-file card, 5 the empty-folder
     * card. Otherwise it starts the share and records the feature as unlocked.
     */
    public static boolean tryUnlockByShare(Activity activity, int from) {
        String key = from == 4 ? "has_shared_file" : "has_shared_folder";
        if (PreferenceUtil.getBoolean(key)) {
            return true;
        }
        startShare(activity, from);
        PreferenceUtil.putBoolean(key, true);
        return false;
    }
}
