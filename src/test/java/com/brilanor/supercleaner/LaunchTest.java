/*
 * Robolectric tests of app start. The launcher picks its next screen: home when offline, or
 * VeryCleanActivity after a clean one minute earlier. A screen built while AppStateManager's state
 * is 0 finishes and sends the user back to the launcher. A refused permission raises a dialog, and
 * allowing it asks again until home opens. setUp grants the three permissions and removes the
 * active network before each test.
 */
package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.brilanor.supercleaner.base.util.AppStateManager;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.home.VeryCleanActivity;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.shere.easycleaner.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        grantAndGoOffline();
    }

    /**
     * Grants storage and phone-state permissions and sets no active network, so
     * ConnectivityManager reports the phone offline.
     */
    private void grantAndGoOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherOpensHomeWithoutNetwork() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Runs the work the launcher posted before reading which screen it started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScreenOfARestartedProcessGoesBackToTheLauncher() {
        // Setting state 0 before home is built makes it finish in onCreate and start the launcher
        // instead.
        AppStateManager.getInstance().setState(0);
        // A screen that finishes in onCreate is not started or resumed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedPermissionIsExplainedAndAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // All three permissions start refused, so the launcher's request goes out.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's own request is read back so that its code and permissions are echoed in
        // the result.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.permission_content_storage),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the permissions are refused, home must not have been started.
        assertFalse(started(launcher).contains(HomeActivity.class.getName()));

        // Allow asks again; this time the user grants them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The permissions are granted before the looper runs, so the repeated request succeeds and
        // home opens.
        grantAndGoOffline();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started(launcher).contains(HomeActivity.class.getName()));
    }

    /** The screens the activity started, leaving out the system's permission request. */
    private static java.util.List<String> started(LauncherActivity launcher) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Drains every started intent from the shadow, oldest first, until none is left.
        for (Intent intent; (intent = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as the permission request, are skipped.
            if (intent.getComponent() != null) {
                names.add(intent.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void launcherOpensVeryCleanAfterARecentClean() {
        // clean_time is set to 60,000 ms, one minute, before now.
        PreferenceUtil.putLong("clean_time", System.currentTimeMillis() - 60_000);
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(VeryCleanActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
