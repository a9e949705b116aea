/*
 * Shows short toasts through the application context, so callers need no Context; the resource
 * overload resolves its string first.
 */
package com.brilanor.supercleaner.base.util;

import android.widget.Toast;

import com.brilanor.supercleaner.base.CleanApplication;

public class ToastUtil {

    public static void showText(String text) {
        Toast.makeText(CleanApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(int resId) {
        showText(CleanApplication.getAppContext().getString(resId));
    }
}
