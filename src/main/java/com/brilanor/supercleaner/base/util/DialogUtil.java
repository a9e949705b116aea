package com.brilanor.supercleaner.base.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.shere.easycleaner.R;

public class DialogUtil {

    private static AlertDialog carefulDialog;

    /**
     * A "cleaning" dialog that cannot be cancelled; the caller dismisses it when the work ends.
     */
    public static AlertDialog showCleanDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.cleaning)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Warns that a careful item was ticked. While the warning shows, further calls add none.
     */
    public static void showCarefulDialog(AppCompatActivity activity) {
        if (carefulDialog != null && carefulDialog.isShowing()) {
            return;
        }
        carefulDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.warning_careful)
                .setPositiveButton(R.string.warning_yes, null)
                .create();
        carefulDialog.show();
    }

    public static void showExportFailed(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning)
                .setMessage(R.string.export_fail)
                .setPositiveButton(R.string.warning_yes, null)
                .show();
    }
}
