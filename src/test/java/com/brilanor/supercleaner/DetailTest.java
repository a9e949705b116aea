/*
 * Robolectric tests of the screens reached from a home scan: DetailActivity for one category, the
 * careful-rule tabs of CarefulDetailActivity and their export, the export browser,
 * ResultDeepDetailActivity, and the picture viewer. Each test builds a fake phone through
 * TestPhone helpers. These install packages, create sized files and write careful rules straight
 * into the app's database. The test then scans through scannedHome or opens the screen directly,
 * clicks rows and check boxes, and asserts on titles, totals, dialogs and the files left on disk.
 * setUp runs started and offline before every test.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilanor.security.DataEncryption;
import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.module.detail.CarefulDetailActivity;
import com.brilanor.supercleaner.module.detail.DetailActivity;
import com.brilanor.supercleaner.module.detail.ResultDeepDetailActivity;
import com.brilanor.supercleaner.module.export.CopyDetailActivity;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.picviewer.PicViewActivity;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.brilanor.supercleaner.widget.TipDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() {
        started();
        offline();
    }

    /** A careful rule of the given file type for the notes app. */
    private static void carefulRule(String path, int fileType) {
        // Every column is stored in the form DataEncryption.encrypt returns. The file type goes in
        // as its decimal string, and clean_type is always "0" for these rules.
        SQLiteDatabase database = ActivityNavigator.openDatabase();
        ContentValues values = new ContentValues();
        values.put("package_name", DataEncryption.encrypt("com.example.notes"));
        values.put("file_path", DataEncryption.encrypt(path));
        values.put("file_type", DataEncryption.encrypt(String.valueOf(fileType)));
        values.put("clean_type", DataEncryption.encrypt("0"));
        // The database is opened and closed around this single insert, so each call uses its own
        // handle.
        database.insert("applist", null, values);
        database.close();
    }

    /**
     * Returns the RecyclerView on one ViewPager page. The pager jumps to the page without
     * animation, and the looper is idled. instantiateItem then hands back that page's fragment,
     * and its view holds the list. The page left current is the last one asked for, which the
     * export tests rely on.
     */
    private static RecyclerView pageList(FragmentActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.vp_careful_desc);
        pager.setCurrentItem(page, false);
        // Runs the queued fragment work so the page's view exists before getView() is called.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, page))
                .getView().findViewById(R.id.rv_list_fragment);
    }

    /**
     * Clicks the check box with the given id inside a list row, as a user's tick would.
     */
    private static void tick(View row, int checkBox) {
        row.findViewById(checkBox).performClick();
    }

    @Test
    public void categoryOpensItsListAndTickingUpdatesTitleAndTotal() {
        install("com.example.one", true);
        install("com.example.two", true);
        // Two cache files of 3000 and 1000 bytes give the category a total of 4000.
        file("Android/data/com.example.one/cache/a", 3000);
        file("Android/data/com.example.two/cache/b", 1000);
        HomeActivity home = scannedHome();
        // Clicking the system cache row, not its box, opens DetailActivity. next returns that
        // activity as started from home.
        row(home.findViewById(R.id.recyclerview_home_result), R.id.tv_content_name, home.getString(R.string.system_cache)).performClick();
        DetailActivity detail = next(home, DetailActivity.class);

        CustomTitle title = detail.findViewById(R.id.title_detail);
        TextView total = detail.findViewById(R.id.bt_desc_bottom);
        assertEquals(home.getString(R.string.system_cache), ((TextView) title.findViewById(R.id.tv_name_title)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.rv_list_fragment);
        // Both files start ticked, so the confirm text carries 3000 + 1000 = 4000 bytes.
        String all = String.format(detail.getString(R.string.confirm), SizeFormatter.formatSize(4000));
        // With every row ticked the title box reads 2. After one row is unticked it reads 1, as
        // asserted below.
        assertEquals(2, title.getCheckStatus());
        assertEquals(all, total.getText().toString());

        // Unticking the 1000-byte row leaves 4000 − 1000 = 3000 in the total.
        tick(row(list, R.id.tv_size_detail_item, SizeFormatter.formatSize(1000)), R.id.cb_detail_item);
        assertEquals(1, title.getCheckStatus());
        assertEquals(String.format(detail.getString(R.string.confirm), SizeFormatter.formatSize(3000)), total.getText().toString());

        // The title box ticks every row again, restoring status 2 and the 4000-byte total.
        title.findViewById(R.id.cb_title).performClick();
        assertEquals(2, title.getCheckStatus());
        assertEquals(all, total.getText().toString());
    }

    /**
     * Builds the careful detail screen for one notes app. Four rules of file types 3, 1, 4 and 2
     * each match one file of 40, 10, 30 and 20 bytes. The tests below find these files on pages 0
     * to 3 in the order movie, picture, document, voice.
     */
    private CarefulDetailActivity carefulDetail() {
        install("com.example.notes", false);
        carefulRule("notes/movies/*.mp4", 3);
        carefulRule("notes/pics/*.jpg", 1);
        carefulRule("notes/docs/*.txt", 4);
        carefulRule("notes/voice/*.amr", 2);
        file("notes/movies/m.mp4", 40);
        file("notes/pics/p.jpg", 10);
        file("notes/docs/d.txt", 30);
        file("notes/voice/v.amr", 20);
        HomeActivity home = scannedHome();
        RecyclerView list = home.findViewById(R.id.recyclerview_home_result);
        // The app's group row opens to its careful sub-group.
        row(list, R.id.tv_content_name, "com.example.notes").performClick();
        // Clicking the careful sub-group row itself, not its box, opens CarefulDetailActivity.
        row(list, R.id.tv_content_item_name, home.getString(R.string.professional_careful)).performClick();
        return next(home, CarefulDetailActivity.class);
    }

    @Test
    public void tickingACarefulOnlySubGroupTicksItsGroup() {
        // The app's only junk is one 30-byte file matched by a careful rule.
        install("com.example.notes", false);
        carefulRule("notes/docs/*.txt", 4);
        file("notes/docs/d.txt", 30);
        HomeActivity home = scannedHome();
        RecyclerView list = home.findViewById(R.id.recyclerview_home_result);
        row(list, R.id.tv_content_name, "com.example.notes").performClick();
        // Only the sub-group's box is clicked, so no screen opens.
        tick(row(list, R.id.tv_content_item_name, home.getString(R.string.professional_careful)), R.id.cb_home_item);
        // The group box must read 2, the same all-ticked value that the title box shows in the
        // first test.
        CustomCheckBox group = row(list, R.id.tv_content_name, "com.example.notes").findViewById(R.id.cb_home_item);
        assertEquals(2, group.getCheckStatus());
    }

    @Test
    public void carefulDetailShowsFourTabsAndWarnsOnATick() {
        CarefulDetailActivity careful = carefulDetail();
        TabLayout tabs = careful.findViewById(R.id.tab_careful_desc);
        // Four tabs, one for each of the four file kinds seeded by carefulDetail.
        assertEquals(4, tabs.getTabCount());
        String[] files = {"m.mp4", "p.jpg", "d.txt", "v.amr"};
        // Pages 0 and 1 are matched by their size text and pages 2 and 3 by their file name. For
        // that reason the ids and expected texts are paired page by page.
        int[] names = {R.id.tv_size_detail_item, R.id.tv_size_detail_item, R.id.tv_name_detail_item, R.id.tv_name_detail_item};
        String[] sizes = {SizeFormatter.formatSize(40), SizeFormatter.formatSize(10), "d.txt", "v.amr"};
        for (int page = 0; page < 4; page++) {
            assertEquals(View.VISIBLE, row(pageList(careful, page), names[page], sizes[page]).getVisibility());
        }
        // Ticking the 10-byte picture on page 1 raises a dialog whose message must be the careful
        // warning.
        tick(row(pageList(careful, 1), R.id.tv_size_detail_item, SizeFormatter.formatSize(10)), R.id.cb_detail_item);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(careful.getString(R.string.warning_careful), message.getText().toString());
    }

    @Test
    public void exportCopiesTheSelectionOrFailsCleanly() {
        CarefulDetailActivity careful = carefulDetail();
        String root = Environment.getExternalStorageDirectory().getPath();
        // The 10-byte picture is the only selection for both export attempts.
        tick(row(pageList(careful, 1), R.id.tv_size_detail_item, SizeFormatter.formatSize(10)), R.id.cb_detail_item);

        // The storage is given 10 blocks with 0 free and 0 available, so the export must report
        // export_fail.
        ShadowStatFs.registerStats(root, 10, 0, 0);
        // The copy button shows a TipDialogFragment tagged CopyTipDialogFragment, and its tv_right
        // button goes on with the copy.
        careful.findViewById(R.id.tv_copy_bottom_navigation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TipDialogFragment) careful.getSupportFragmentManager().findFragmentByTag("CopyTipDialogFragment"))
                .getView().findViewById(R.id.tv_right).performClick();
        // The outcome comes later, so the looper is idled until the latest dialog's message equals
        // export_fail.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && careful.getString(R.string.export_fail).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The failed export leaves no copy of the picture behind.
        assertFalse(storage("easycleaner_export/picture/p.jpg").exists());

        // With 1000 blocks total, free and available, the same 10-byte picture now fits.
        ShadowStatFs.registerStats(root, 1000, 1000, 1000);
        careful.findViewById(R.id.tv_copy_bottom_navigation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TipDialogFragment) careful.getSupportFragmentManager().findFragmentByTag("CopyTipDialogFragment"))
                .getView().findViewById(R.id.tv_right).performClick();
        // Success is shown as a toast, and the copy keeps all 10 bytes.
        idleUntil(() -> careful.getString(R.string.export_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, storage("easycleaner_export/picture/p.jpg").length());
    }

    @Test
    public void exportBrowserListsKindsInTabsAndDeletesOnlyTheShownTab() {
        // Seeds the three export folders with a 30-byte video, a 10-byte picture and a 20-byte
        // document.
        File video = file("easycleaner_export/video/y.mp4", 30);
        File picture = file("easycleaner_export/picture/x.jpg", 10);
        File document = file("easycleaner_export/file/z.txt", 20);
        // Type -1 is the same extra that the drawer's export item puts in its intent in HomeTest.
        CopyDetailActivity browser = Robolectric.buildActivity(CopyDetailActivity.class,
                new android.content.Intent().putExtra("type", -1)).setup().get();
        // Pages are read only once the pager has an adapter.
        idleUntil(() -> ((ViewPager) browser.findViewById(R.id.vp_careful_desc)).getAdapter() != null);
        // The document appears on page 2, so the tabs run video, picture, file.
        assertNotNull(row(pageList(browser, 2), R.id.tv_name_detail_item, "z.txt"));
        // The picture on page 1 is ticked first, then the video on page 0. This leaves page 0
        // current, so bt_next acts on the video tab only.
        tick(row(pageList(browser, 1), R.id.tv_size_detail_item, SizeFormatter.formatSize(10)), R.id.cb_detail_item);
        tick(row(pageList(browser, 0), R.id.tv_size_detail_item, SizeFormatter.formatSize(30)), R.id.cb_detail_item);
        browser.findViewById(R.id.bt_next).performClick();
        // Only the video goes; the ticked picture on the other tab and the unticked document stay.
        idleUntil(() -> !video.exists());
        assertTrue(picture.exists());
        assertTrue(document.exists());
    }

    @Test
    public void deepDetailShowsMediaAndAppGroupsAndCleansTheTickedEvenWhenLeft() {
        install("com.example.notes", false);
        // Seeds a careful-rule picture for the notes app (10 bytes), a camera picture (50 bytes)
        // and a screenshot (60 bytes).
        carefulRule("notes/pics/*.jpg", 1);
        File appPicture = file("notes/pics/p.jpg", 10);
        File camera = file("DCIM/Camera/c.jpg", 50);
        file("DCIM/Screenshots/s.png", 60);
        HomeActivity home = scannedHome();
        home.findViewById(R.id.bt_home_bottom_clean).performClick();
        // The deep screen reads CleanResult, so the test waits until the clean has filled its
        // picture items.
        idleUntil(() -> !com.brilanor.supercleaner.clean.CleanResult.getInstance().pictureItems.isEmpty());

        // Type 1 is the extra that the result screen's picture group sends, as ResultTest checks.
        org.robolectric.android.controller.ActivityController<ResultDeepDetailActivity> controller =
                Robolectric.buildActivity(ResultDeepDetailActivity.class, new android.content.Intent().putExtra("type", 1)).setup();
        ResultDeepDetailActivity deep = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Page 1 lists the 60-byte screenshot and page 2 lists the notes app's group, so the three
        // pages split camera, screenshots and app pictures.
        assertNotNull(row(pageList(deep, 1), R.id.tv_size_detail_item, SizeFormatter.formatSize(60)));
        assertNotNull(row(pageList(deep, 2), R.id.tv_name_deep_item, "com.example.notes"));
        // Only the 50-byte camera picture is ticked before confirming.
        tick(row(pageList(deep, 0), R.id.tv_size_detail_item, SizeFormatter.formatSize(50)), R.id.cb_detail_item);
        // The confirm button shows a TipDialogFragment, and its tv_right button starts the clean.
        deep.findViewById(R.id.tv_confirm_bottom_navigation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TipDialogFragment) deep.getSupportFragmentManager().findFragmentByTag("TipDialogFragment"))
                .getView().findViewById(R.id.tv_right).performClick();
        // Leaving the screen at once: the clean still ends, with nothing left to tell and no crash.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver after the screen is gone are collected here instead of
        // being thrown.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        // The screen is destroyed right after confirming, while the clean may still be running.
        controller.pause().stop().destroy();
        idleUntil(() -> !camera.exists());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Resets the error handler so that later tests get RxJava's default handling.
        io.reactivex.plugins.RxJavaPlugins.reset();
        // The app's picture was not ticked, so it must survive.
        assertTrue(appPicture.exists());
        // An empty list means no error reached RxJava's handler during or after the destroy.
        assertEquals(Arrays.asList(), crashes);
    }

    @Test
    public void pictureViewerPagesThroughThePictures() {
        // Three 1-byte pictures, opened below at index 1.
        List<FileItem> pictures = Arrays.asList(new FileItem(file("a.jpg", 1)), new FileItem(file("b.jpg", 1)), new FileItem(file("c.jpg", 1)));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // start sends its intent from home; the shadow hands that same intent to a new
        // PicViewActivity.
        PicViewActivity.start(home, 1, pictures);
        org.robolectric.android.controller.ActivityController<PicViewActivity> controller =
                Robolectric.buildActivity(PicViewActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TextView index = controller.get().findViewById(R.id.index_pic_view);
        // The index label is one-based, so index 1 of 3 reads "2/3".
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) controller.get().findViewById(R.id.vp_pic_view)).setCurrentItem(2);
        // Paging to item 2 updates the label to "3/3". The recreated screen below must show the
        // same page.
        assertEquals("3/3", index.getText().toString());
        // Turning the phone builds the screen again from the same pictures, on the same page.
        assertEquals("3/3", ((TextView) controller.recreate().get().findViewById(R.id.index_pic_view)).getText().toString());
    }
}
