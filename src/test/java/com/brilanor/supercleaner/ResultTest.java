/*
 * Robolectric tests of the result screen shown after a clean and of the screens its groups lead
 * to: app manager, system cache settings, empty files and the rate dialog. setUp installs a small
 * and a big app, gives the big one a 3000-byte cache, and adds a 50-byte camera picture, an empty
 * folder and an empty file. Most tests then start from resultAfterClean. They assert on sizes,
 * list order, started intents and the files left on disk.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.lib.rate.RateActivity;
import com.brilanor.supercleaner.lib.rate.RateManager;
import com.brilanor.supercleaner.module.appma.AppCacheActivity;
import com.brilanor.supercleaner.module.appma.AppInfo;
import com.brilanor.supercleaner.module.appma.AppManagerActivity;
import com.brilanor.supercleaner.module.detail.ResultDeepDetailActivity;
import com.brilanor.supercleaner.module.emptyfile.EmptyFileActivity;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.home.SweeperActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.brilanor.supercleaner.widget.TipDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * The zero-byte file that the empty files screen must list and delete.
     */
    private File emptyFile;

    @Before
    public void setUp() {
        started();
        offline();
        // 5L << 20 is 5,242,880 and 20L << 20 is 20,971,520. The tests expect com.example.big
        // ahead of com.example.small in the size order.
        install("com.example.small", false, 5L << 20);
        install("com.example.big", false, 20L << 20);
        file("Android/data/com.example.big/cache/a.tmp", 3000);
        file("DCIM/Camera/c.jpg", 50);
        // An empty folder, counted by the result screen but kept by the empty files clean.
        storage("emptydir").mkdirs();
        emptyFile = file("empty.txt", 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsCleanedSizeStorageAppsGroupsAndEmptyCounts() {
        ResultActivity result = resultAfterClean();
        // The group list fills in later, so the test waits for more than two items.
        idleUntil(() -> ((RecyclerView) result.findViewById(R.id.rv_deep)).getAdapter().getItemCount() > 2);
        // Only the 3000-byte cache was cleaned; the camera picture stays and is listed under
        // pictures.
        assertEquals(SizeFormatter.formatSize(3000), text(result, R.id.tv_size_title));
        // The storage line must start with the Chinese word for available.
        assertTrue(text(result, R.id.tv_des).startsWith("可用"));
        RecyclerView groups = result.findViewById(R.id.rv_deep);
        ListView apps = row(groups, R.id.tv_uninstall_more, result.getString(R.string.more)).findViewById(R.id.lv_app_list);
        // The uninstall card lists the big app before the small one.
        assertEquals("com.example.big", ((AppInfo) apps.getAdapter().getItem(0)).getPackageName());
        assertEquals("com.example.small", ((AppInfo) apps.getAdapter().getItem(1)).getPackageName());
        // The picture group shows the 50-byte camera picture's size in brackets.
        assertEquals("(" + SizeFormatter.formatSize(50) + ")", ((TextView) row(groups, R.id.tv_name_junk_type,
                result.getString(R.string.picture)).findViewById(R.id.tv_size_junk_type)).getText().toString());
        // One empty folder and one empty file each give a count label of "(1个)".
        idleUntil(() -> "(1个)".equals(((TextView) result.findViewById(R.id.empty_folder).findViewById(R.id.tv_size_junk_type)).getText().toString())
                && "(1个)".equals(((TextView) result.findViewById(R.id.empty_file).findViewById(R.id.tv_size_junk_type)).getText().toString()));
    }

    @Test
    public void eachGroupOpensItsScreen() {
        ResultActivity result = resultAfterClean();
        RecyclerView groups = result.findViewById(R.id.rv_deep);
        row(groups, R.id.tv_name_junk_type, result.getString(R.string.picture)).performClick();
        // The picture group opens ResultDeepDetailActivity with type 1.
        assertEquals(1, next(result, ResultDeepDetailActivity.class).getIntent().getIntExtra("type", 0));
        row(groups, R.id.tv_name_junk_type, result.getString(R.string.system_cash_manager)).performClick();
        // The system cache group opens AppCacheActivity for a result.
        assertEquals(AppCacheActivity.class.getName(), shadowOf(result).getNextStartedActivityForResult().intent.getComponent().getClassName());
        row(groups, R.id.tv_uninstall_more, result.getString(R.string.more)).findViewById(R.id.tv_uninstall_more).performClick();
        assertEquals(AppManagerActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedCardSharesFirstAndOpensAfterwards() {
        ResultActivity result = resultAfterClean();
        idleUntil(() -> "(1个)".equals(((TextView) result.findViewById(R.id.empty_folder).findViewById(R.id.tv_size_junk_type)).getText().toString()));
        result.findViewById(R.id.empty_folder).performClick();
        // The first click on the locked card shares through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());
        result.findViewById(R.id.empty_folder).performClick();
        // The second click opens EmptyFileActivity with type 2.
        assertEquals(2, next(result, EmptyFileActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void appManagerSortsAndUninstallsTheTickedApps() {
        resultAfterClean();
        AppManagerActivity manager = org.robolectric.Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_app);
        TabLayout tabs = manager.findViewById(R.id.tab_app);
        // Tab 1 puts the big app first and tab 0 puts the small app first.
        tabs.getTabAt(1).select();
        assertEquals("com.example.big", ((AppInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).getPackageName());
        tabs.getTabAt(0).select();
        assertEquals("com.example.small", ((AppInfo) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(0)).getPackageName());

        // Both apps are ticked, small first.
        row(list, R.id.tv_name_app, "com.example.small").findViewById(R.id.cb_app).performClick();
        row(list, R.id.tv_name_app, "com.example.big").findViewById(R.id.cb_app).performClick();
        // Another app is installed after the list was built.
        install("com.example.later", false);
        // Uninstall asks for one delete at a time, starting with com.example.small.
        manager.findViewById(R.id.tv_uninstall).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult first = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, first.intent.getAction());
        assertEquals("package:com.example.small", first.intent.getDataString());
        // The package is removed before the OK result is delivered, as it would be after a real
        // uninstall.
        shadowOf(manager.getPackageManager()).deletePackage("com.example.small");
        shadowOf(manager).receiveResult(first.intent, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getItemCount() - 1);
        // The delete request for com.example.big comes only after the first one has returned.
        assertEquals("package:com.example.big", shadowOf(manager).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void systemCacheOpensEachAppsSettingsAndDropsItOnReturn() {
        resultAfterClean();
        org.robolectric.android.controller.ActivityController<AppCacheActivity> controller =
                org.robolectric.Robolectric.buildActivity(AppCacheActivity.class).setup();
        AppCacheActivity caches = controller.get();
        RecyclerView list = caches.findViewById(R.id.rv_app);
        // Both installed apps are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, R.id.tv_name_app, "com.example.big").findViewById(R.id.cb_app).performClick();
        // bt_next shows a TipDialogFragment, and its tv_right button goes on to settings.
        caches.findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TipDialogFragment) caches.getSupportFragmentManager().findFragmentByTag("TipDialogFragment"))
                .getView().findViewById(R.id.tv_right).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(caches).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Settings opens on the ticked app's details page.
        assertEquals("package:com.example.big", settings.intent.getDataString());
        shadowOf(caches).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Returning from settings drops that app from the list, and the screen stays open.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(caches.isFinishing());

        // A result with request code 1 delivered to a recreated screen must not finish it.
        shadowOf(controller.recreate().get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void emptyFilesScreenListsAndCleansThem() {
        resultAfterClean();
        // Type 1 makes the screen list empty files only.
        EmptyFileActivity empty = org.robolectric.Robolectric.buildActivity(EmptyFileActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // bt_next becomes enabled once the list is loaded.
        idleUntil(() -> empty.findViewById(R.id.bt_next).isEnabled());
        ListView list = empty.findViewById(R.id.lv_empty);
        assertEquals(emptyFile.getAbsolutePath(), list.getAdapter().getItem(0));
        empty.findViewById(R.id.bt_next).performClick();
        // The screen finishes after the clean.
        idleUntil(empty::isFinishing);
        assertFalse(emptyFile.exists());
        // The empty folder survives a type 1 clean.
        assertTrue(storage("emptydir").exists());

        EmptyFileActivity again = org.robolectric.Robolectric.buildActivity(EmptyFileActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        idleUntil(() -> again.findViewById(R.id.bt_next).isEnabled());
        // A second visit finds nothing left to list.
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_empty)).getAdapter().getCount());
    }

    @Test
    public void starDialogSendsFiveStarsToTheStoreAndFewerToFeedback() {
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        // showRateDialog is called with 3 and the looper is idled so the fragment is added.
        RateManager.showRateDialog(home, 3);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View dialog = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("RateDialogFragment")).getView();
        ((RatingBar) dialog.findViewById(R.id.ratebar_lib_rate)).setRating(5);
        // Five stars send a view intent whose data names this app's package.
        dialog.findViewById(R.id.next_lib_rate).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains(app().getPackageName()));

        RateManager.showRateDialog(home, 3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("RateDialogFragment")).getView();
        ((RatingBar) dialog.findViewById(R.id.ratebar_lib_rate)).setRating(3);
        // Three stars open RateActivity for written feedback.
        dialog.findViewById(R.id.next_lib_rate).performClick();
        RateActivity feedback = next(home, RateActivity.class);
        ((EditText) feedback.findViewById(R.id.et_rate)).setText("too slow");
        // Sending the feedback logs its text under the AnalyticsAgent tag.
        feedback.findViewById(R.id.tv_next).performClick();
        assertTrue(ShadowLog.getLogsForTag("AnalyticsAgent").stream().anyMatch(log -> log.msg.contains("too slow")));
    }
}
