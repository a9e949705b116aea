/*
 * Shows text through one reused Toast, so a new message replaces the shown one instead of queuing;
 * null or empty text is ignored.
 */
package com.brilanor.advert.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilanor.advert.AdvertConfig;

/**
 * Toast 工具类
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void showToast(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AdvertConfig.getContext(), text, duration);
        } else {
            // Only the text changes here, so a duration takes effect only for the first toast
            // created.
            toast.setText(text);
        }
        toast.show();
    }
}
