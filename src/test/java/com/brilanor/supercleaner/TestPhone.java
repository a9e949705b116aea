package com.brilanor.supercleaner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.brilanor.supercleaner.base.util.AppStateManager;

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

    public static PackageInfo install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        File apk = new File(app().getFilesDir(), packageName + ".apk");
        write(apk, 2048);
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
        info.lastUpdateTime = System.currentTimeMillis();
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
