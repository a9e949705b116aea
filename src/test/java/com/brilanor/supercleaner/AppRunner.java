/*
 * Prepares the phone first (permissions, mounted storage sized from the host disk, copied files,
 * installed packages), then resolves the launcher activity and walks from screen to screen. For
 * each screen it builds the activity, settles the main looper, renders the decor view to a PNG and
 * prints its visible texts. It then follows whichever intent the activity or the application
 * started next.
 */
package com.brilanor.supercleaner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

/**
 * Starts the app in Robolectric as a phone would: `mvn test -Dtest=AppRunner`. Before the start it
 * plays the device's part: the files of the folder named by -Dphone.files are copied onto the
 * storage, the packages named by -Dphone.packages (comma-separated) are installed, and the user
 * grants the permissions. It then starts the manifest's launcher activity, lets its work finish,
 * follows each screen it opens and prints it, saving a picture of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        preparePhone(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity registered for MAIN/LAUNCHER in this package; an app without
        // one throws here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        File screens = new File("target/screens");
        screens.mkdirs();
        // The cap of 10 ends screens that keep reopening each other; a null launch ends the walk
        // early.
        for (int step = 1; launch != null && step <= 10; step++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the view visible, so start-up work
            // begins before settle.
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            settle();
            File picture = new File(screens, step + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), picture);
            System.out.println("Screen " + step + ": " + type.getSimpleName() + " [" + texts(activity.getWindow().getDecorView()).trim()
                    + "] -> " + picture.getPath());
            // Starts made through the activity are checked first, then those made on the
            // application context, which land in a separate queue.
            launch = shadowOf(activity).getNextStartedActivity();
            if (launch == null) {
                launch = shadowOf(app).getNextStartedActivity();
            }
            // An intent with no component, or one for another package, can't be built here as an
            // activity class, so the walk logs it and stops.
            if (launch != null && (launch.getComponent() == null || !launch.getComponent().getPackageName().equals(app.getPackageName()))) {
                System.out.println("Opens outside the app: " + launch);
                launch = null;
            }
        }
    }

    private static void preparePhone(Application app) throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        // Counts are in 4096-byte blocks taken from the host disk, so the app sees real free-space
        // figures; a 64 GiB disk gives 16,777,216 blocks.
        ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / 4096), (int) (storage.getFreeSpace() / 4096),
                (int) (storage.getUsableSpace() / 4096));
        String files = System.getProperty("phone.files");
        if (files != null) {
            Path from = new File(files).toPath();
            try (Stream<Path> walk = Files.walk(from)) {
                // The walk yields the source folder itself first; relativizing it gives an empty
                // path, which resolves to the storage root that already exists.
                for (Path path : (Iterable<Path>) walk::iterator) {
                    Path to = storage.toPath().resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(to);
                    } else {
                        // REPLACE_EXISTING lets a second run copy over files left on the storage.
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // The empty default splits into one empty name, skipped below; a value of a, b installs a
        // and b after trimming.
        String packages = System.getProperty("phone.packages", "");
        for (String name : packages.split(",")) {
            if (!name.trim().isEmpty()) {
                install(app, name.trim());
            }
        }
    }

    private static void install(Application app, String packageName) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            // A 4 MiB length (4,194,304 bytes) gives each installed app a nonzero size; setLength
            // extends the file without writing data.
            out.setLength(4L << 20);
        }
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.lastUpdateTime = System.currentTimeMillis();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Lets the screen's background work and timers run until it has been quiet for a while. */
    private static void settle() throws InterruptedException {
        // Eight rounds, each sleeping 250 ms of real time for background threads and then
        // advancing the main looper one second: about 2 s real and 8 s simulated in all.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void save(View root, File file) throws IOException {
        // An exact 1080 x 1920 measure and layout give the view a phone-sized frame, whatever the
        // activity's own layout pass produced.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View view) {
        // Skips INVISIBLE and GONE subtrees, so the printout lists only what a user could see.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, a Button included, ends the descent; two labels Clean and Start give Clean |
        // Start | , which the caller trims.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            return text.isEmpty() ? "" : text + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
