package com.brilanor.supercleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.brilanor.supercleaner.base.util.AppStateManager;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.home.SweeperActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.shere.easycleaner.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The device's part in the tests: permissions, network, files on the storage, installed packages,
 * and waiting for the app's background work.
 */
public final class TestPhone {

    private TestPhone() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants the permissions and marks the process as started, as the launcher does. */
    public static void started() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        AppStateManager.getInstance().setState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static File storage(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Writes a file of the given size on the storage. */
    public static File file(String path, int size) {
        return write(storage(path), size);
    }

    public static File write(File file, int size) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    private static long installTime = 1_000_000;

    public static PackageInfo install(String packageName, boolean system) {
        return install(packageName, system, 2048);
    }

    /** Installs a package whose APK has the given size; later installs are newer. */
    public static PackageInfo install(String packageName, boolean system, long apkSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        File apk = new File(app().getFilesDir(), packageName + ".apk");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(apk, "rw")) {
            out.setLength(apkSize);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        info.lastUpdateTime = installTime++;
        shadowOf(app().getPackageManager()).installPackage(info);
        return info;
    }

    /** Writes the policy file that the policy client stand-in answers from. */
    public static void policy(String json) {
        File file = new File(app().getCacheDir(), "policy.json");
        try {
            java.nio.file.Files.write(file.toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("policy.file", file.getAbsolutePath());
    }

    /** Starts the home screen and waits until both scans are done: the button shows the total. */
    public static HomeActivity scannedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Button clean = home.findViewById(R.id.bt_home_bottom_clean);
        idleUntil(() -> !clean.getText().toString().equals(home.getString(R.string.stop_scan)));
        return home;
    }

    /** Scans on the home screen, cleans and follows the sweeper to the result screen. */
    public static ResultActivity resultAfterClean() {
        HomeActivity home = scannedHome();
        home.findViewById(R.id.bt_home_bottom_clean).performClick();
        SweeperActivity sweeper = next(home, SweeperActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        ResultActivity result = next(sweeper, ResultActivity.class);
        idleUntil(() -> ((RecyclerView) result.findViewById(R.id.rv_deep)).getAdapter().getItemCount() > 1);
        return result;
    }

    /** Lays the list out on a tall screen and returns the row whose text view shows the text. */
    public static View row(RecyclerView list, int textViewId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textViewId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(texts(list.getChildAt(i))).append(" | ");
        }
        throw new AssertionError("no row showing " + text + " in " + shown);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The activity started by the last one that started something, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, as background work posts back to it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for the app");
    }
}
