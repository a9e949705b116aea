/*
 * Robolectric tests of the home screen. They cover the scan's category sizes, ticking and the
 * clean button's total, and cleaning through SweeperActivity to ResultActivity. They also cover
 * stopping a scan with the clean button, grouping WeChat pictures, the drawer items, the
 * DisplayActivity pages, the update dialog driven by a policy, and exiting with back twice. setUp
 * installs one app with a 3000-byte cache file and adds a 5000-byte APK at the storage root. The
 * policy.file system property is cleared before and after every test.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.module.home.DisplayActivity;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.home.SweeperActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.google.android.material.navigation.NavigationView;
import com.shere.easycleaner.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The seeded cache file, checked for deletion by the clean tests.
     */
    private File cache;
    /**
     * The seeded 5000-byte APK, the garbage_pack row's only content.
     */
    private File apk;

    @Before
    public void setUp() {
        started();
        offline();
        System.clearProperty("policy.file");
        install("com.example.cached", true);
        cache = file("Android/data/com.example.cached/cache/a.tmp", 3000);
        apk = file("old.apk", 5000);
    }

    @After
    public void tearDown() {
        System.clearProperty("policy.file");
    }

    /** The category row with this title. */
    private View row(HomeActivity home, int title) {
        // Looks the row up by its visible title in the home result list.
        return TestPhone.row(home.findViewById(R.id.recyclerview_home_result), R.id.tv_content_name, home.getString(title));
    }

    /**
     * Reads the size label of a category row.
     */
    private String size(View row) {
        return ((TextView) row.findViewById(R.id.tv_content_size)).getText().toString();
    }

    @Test
    public void scanShowsEachCategoryWithItsSize() {
        HomeActivity home = scannedHome();
        assertEquals(SizeFormatter.formatSize(3000), size(row(home, R.string.system_cache)));
        assertEquals(SizeFormatter.formatSize(5000), size(row(home, R.string.garbage_pack)));
        // Nothing was seeded for the unloading row, so it shows a size of 0.
        assertEquals(SizeFormatter.formatSize(0), size(row(home, R.string.unloading)));
    }

    @Test
    public void tickingRowsUpdatesTheButtonTotal() {
        HomeActivity home = scannedHome();
        Button clean = home.findViewById(R.id.bt_home_bottom_clean);
        // The label with every row ticked, kept so it can be compared after each tick.
        String all = clean.getText().toString();
        ((CustomCheckBox) row(home, R.string.garbage_pack).findViewById(R.id.cb_home_item)).performClick();
        // The label changes later, so the test idles until it differs from the all-ticked text.
        idleUntil(() -> !clean.getText().toString().equals(all));
        // With the 5000-byte APK unticked, the label must no longer hold the 5000 + 3000 =
        // 8000-byte sum.
        assertFalse(clean.getText().toString().contains(SizeFormatter.formatSize(5000 + 3000)));
        ((CustomCheckBox) row(home, R.string.garbage_pack).findViewById(R.id.cb_home_item)).performClick();
        // Ticking the APK again must bring back the exact all-ticked label.
        idleUntil(() -> clean.getText().toString().equals(all));
    }

    @Test
    public void cleanDeletesTheSelectionAndGoesOnToTheResult() {
        HomeActivity home = scannedHome();
        home.findViewById(R.id.bt_home_bottom_clean).performClick();
        // The clean removes both seeded files.
        idleUntil(() -> !cache.exists() && !apk.exists());
        // A positive clean_time is stored. LaunchTest relies on this preference to choose
        // VeryCleanActivity.
        idleUntil(() -> PreferenceUtil.getLong("clean_time") > 0);
        Intent sweep = shadowOf(home).getNextStartedActivity();
        assertEquals(SweeperActivity.class.getName(), sweep.getComponent().getClassName());

        SweeperActivity sweeper = Robolectric.buildActivity(SweeperActivity.class, sweep).setup().get();
        // Seven seconds of main-looper time let the sweep screen move on to ResultActivity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(ResultActivity.class.getName(), shadowOf(sweeper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanButtonDuringTheScanStopsIt() {
        // The scans wait on a held scheduler, so the tap surely comes while they run.
        TestScheduler held = new TestScheduler();
        // Every io() scheduler becomes the held TestScheduler, whose work runs only when
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Button clean = home.findViewById(R.id.bt_home_bottom_clean);
            // The button is usable while the scans are still held.
            assertTrue(clean.isEnabled());
            clean.performClick();
            // Each poll lets the held work run. It then checks that the label starts with
            // button_clean's text up to its size argument.
            idleUntil(() -> {
                held.triggerActions();
                return clean.getText().toString().startsWith(home.getString(R.string.button_clean, ""));
            });
            // The stopped scans found neither the cache nor the APK, and touched neither.
            assertEquals(SizeFormatter.formatSize(0), size(row(home, R.string.system_cache)));
            assertEquals(SizeFormatter.formatSize(0), size(row(home, R.string.garbage_pack)));
            // No screen was started, so the tap stopped the scan instead of cleaning.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertTrue(cache.exists() && apk.exists());
        } finally {
            // Resetting in finally keeps the held scheduler from reaching other tests even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /** WeChat's pictures, found in the lower-case folder that its ids are listed from. */
    private HomeActivity scannedWithWechatPictures() {
        // WeChat is installed with no junk of its own here, next to a notes app with a 20-byte
        // cache.
        install("com.tencent.mm", false);
        install("com.example.notes", false);
        file("Android/data/com.example.notes/cache/tmp/x.bin", 20);
        // A 700-byte picture in an image2 folder under tencent/MicroMsg.
        file("tencent/MicroMsg/0123456789abcdef0123456789abcdef/image2/ab/p.jpg", 700);
        return scannedHome();
    }

    @Test
    public void wechatPicturesJoinTheWechatGroup() {
        // A 30-byte WeChat cache gives the group its own junk, and the pictures add to it: 30 +
        // 700 = 730.
        file("Android/data/com.tencent.mm/cache/tmp/c.bin", 30);
        HomeActivity home = scannedWithWechatPictures();
        assertEquals(SizeFormatter.formatSize(730), size(TestPhone.row(home.findViewById(R.id.recyclerview_home_result), R.id.tv_content_name, "com.tencent.mm")));
    }

    @Test
    public void wechatPicturesWithoutOtherWechatJunkStartTheirGroup() {
        HomeActivity home = scannedWithWechatPictures();
        // With no other WeChat junk, the group is made from the 700 bytes of pictures alone.
        assertEquals(SizeFormatter.formatSize(700), size(TestPhone.row(home.findViewById(R.id.recyclerview_home_result), R.id.tv_content_name, "com.tencent.mm")));
        // The header's total: the system cache and APK rows, and the cached app's, the notes
        // app's and WeChat's groups.
        assertEquals(3000 + 5000 + 3000 + 20 + 700, CleanResult.getInstance().totalSize);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        HomeActivity home = scannedHome();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // Pairs each drawer item with the display_type it must put in the DisplayActivity intent:
        // about 100, contact 101, terms 102, UX improvement 103.
        int[][] pages = {{R.id.nav_about, 100}, {R.id.nav_contact_us, 101}, {R.id.nav_terms_and_privacy_policy, 102}, {R.id.ux_improvement, 103}};
        for (int[] page : pages) {
            nav.getMenu().performIdentifierAction(page[0], 0);
            // Each item starts exactly one screen, read off in order.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getIntExtra("display_type", 0));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // Export opens the browser with type -1, the value that DetailTest passes to
        // CopyDetailActivity.
        nav.getMenu().performIdentifierAction(R.id.nav_export, 0);
        assertEquals(-1, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));
        nav.getMenu().performIdentifierAction(R.id.nav_version_name, 0);
        assertEquals(home.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
        // setUp left the phone offline, so the update item only shows the network_unavailable
        // toast.
        nav.getMenu().performIdentifierAction(R.id.nav_update, 0);
        assertEquals(home.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        // Rating shows RateDialogFragment and starts no screen.
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("RateDialogFragment"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void displayPagesShowTheirContent() {
        DisplayActivity contact = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("display_type", 101)).setup().get();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.webview_display_content).getVisibility());
        // The contact page loads a URL into its web view.
        assertNotNull(shadowOf((android.webkit.WebView) contact.findViewById(R.id.webview_display_content)).getLastLoadedUrl());

        DisplayActivity terms = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("display_type", 102)).setup().get();
        // The terms page shows its text in a TextView, which must contain the privacy policy
        // phrase.
        assertTrue(((TextView) terms.findViewById(R.id.tv_display_content)).getText().toString().contains("隐私政策"));

        DisplayActivity ux = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("display_type", 103)).setup().get();
        androidx.appcompat.widget.SwitchCompat uxSwitch = ux.findViewById(R.id.switch_display_title);
        // The UX switch starts checked, and unchecking it stores is_ux_off as true.
        assertTrue(uxSwitch.isChecked());
        uxSwitch.performClick();
        assertTrue(PreferenceUtil.getBoolean("is_ux_off"));

        DisplayActivity about = Robolectric.buildActivity(DisplayActivity.class,
                new Intent().putExtra("display_type", 100)).setup().get();
        // The about page shows its own layout and the about header.
        assertEquals(View.VISIBLE, about.findViewById(R.id.display_prl_about).getVisibility());
        assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.tv_display_header)).getText().toString());
    }

    @Test
    public void policyAnnouncingANewerVersionShowsTheUpdateDialog() {
        // The policy has one content entry with updateVersionCode 1400 and the log text "faster".
        // The dialog title must show that log text.
        policy("{\"YOUR_APP_ID\": {\"cacheTime\": 60, \"contents\": [{\"updateVersionCode\": 1400,"
                + " \"updateVersionName\": \"2.0\", \"updateLog\": \"faster\", \"updateLink\": \"\"}]}}");
        scannedHome();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("faster", ((TextView) dialog.findViewById(R.id.title_dialog_update)).getText().toString());
        // Clicking ll_dialog_update stores no_longer_show_update_dialog as true.
        dialog.findViewById(R.id.ll_dialog_update).performClick();
        assertTrue(PreferenceUtil.getBoolean("no_longer_show_update_dialog"));
    }

    @Test
    public void policyWithoutAnUpdateShowsNoUpdateDialog() {
        // A policy with an empty contents list.
        policy("{\"YOUR_APP_ID\": {\"cacheTime\": 60, \"contents\": []}}");
        scannedHome();
        // update_cache_time equal to the policy's cacheTime of 60 proves the policy was read. The
        // dialog is therefore missing by design, not because it was checked too early.
        idleUntil(() -> PreferenceUtil.getInt("update_cache_time") == 60);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noPolicyShowsNoUpdateDialog() {
        // With no policy set at all, no dialog appears.
        scannedHome();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceExits() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The first back press only warns, so the activity stays.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        // The second press finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
