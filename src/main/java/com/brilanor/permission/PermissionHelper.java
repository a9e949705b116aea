/*
 * Gathers whichever of three permissions are still refused and, only when some are, adds a
 * headless fragment that asks for them and receives the system's answer. After each answer, or on
 * return from the app's settings page, the fragment counts the missing ones again. When none are
 * missing, it removes itself and runs the callback. Otherwise it shows a dialog that loops back to
 * asking or sends the user to settings.
 */
package com.brilanor.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the storage and phone-state permissions and runs the callback once all are granted.
 * A refusal is explained, with a button that asks again and one that opens the app's settings.
 */
public class PermissionHelper {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    private final FragmentActivity activity;

    private PermissionHelper(Activity activity) {
        // The cast makes a plain Activity that is not a FragmentActivity fail here with
        // ClassCastException.
        this.activity = (FragmentActivity) activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public interface Callback {
        void onGranted();
    }

    public void requestPermissions(Callback callback) {
        // With nothing missing the callback runs at once, on the caller's thread, and no fragment
        // is added.
        if (missingPermissions(activity).isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // commitNow attaches the fragment synchronously, which request needs because it uses
        // requireActivity and the fragment's own permission request.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.request();
    }

    /**
     * Keeps the order of PERMISSIONS; an empty list means all three are granted.
     */
    static List<String> missingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Receives the permission result, and checks again when the user comes back from settings.
     */
    public static class RequestFragment extends Fragment {
        Callback callback;
        private boolean inSettings;

        void request() {
            // Asks only for the ones still missing. Request code 1 is not checked when the result
            // comes back.
            requestPermissions(missingPermissions(requireActivity()).toArray(new String[0]), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Ignores grantResults and re-reads the real state, so a partial grant is judged the
            // same way as a return from settings.
            checkGranted();
        }

        @Override
        public void onResume() {
            super.onResume();
            // The flag limits the recheck to a resume that follows the settings button, not every
            // resume.
            if (inSettings) {
                inSettings = false;
                checkGranted();
            }
        }

        private void checkGranted() {
            List<String> missing = missingPermissions(requireActivity());
            if (missing.isEmpty()) {
                // The fragment removes itself before the callback, so a later request adds a fresh
                // one.
                getParentFragmentManager().beginTransaction().remove(this).commit();
                callback.onGranted();
                return;
            }
            // The phone-state text appears only when phone state is the sole missing permission.
            // For example, storage plus phone state missing gives the storage text.
            int message = missing.contains(Manifest.permission.READ_PHONE_STATE) && missing.size() == 1
                    ? R.string.permission_content_phone_state : R.string.permission_content_storage;
            // Not cancelable, so the user must either ask again or go to settings; the dialog
            // repeats until all are granted.
            new AlertDialog.Builder(requireActivity())
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.allow, (dialog, which) -> request())
                    .setNegativeButton(R.string.to_settings, (dialog, which) -> {
                        inSettings = true;
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + requireActivity().getPackageName())));
                    })
                    .show();
        }
    }
}
