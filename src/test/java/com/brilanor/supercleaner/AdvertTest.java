/*
 * Drives the result page's advert card end to end against an in-process HttpServer: setUp writes a
 * policy pointing the splash and result entries at the server, each request's path and Range
 * header is logged in requests, and failing switches the APK route to error replies. The single
 * test reads the card, then taps install through failing, refused-resume, resume and
 * already-downloaded states, checking the file on disk, the logged ranges, the notification and
 * the started intent.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilanor.advert.AdvertFragment;
import com.brilanor.advert.download.DownloadInfo;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.shere.easycleaner.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The advert jobs with a policy file and a local server on 127.0.0.1 that serves the pictures and
 * the promoted APK, with Range support.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /**
     * Zero-filled until setUp sets byte 7 everywhere with a 1 first and a 9 last, so a resumed
     * download that drops or shifts bytes fails the full-array comparison.
     */
    private static final byte[] APK = new byte[10_000];

    private HttpServer server;
    /**
     * Copy-on-write, since the server thread appends while the test thread reads it inside
     * idleUntil.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String base;
    /** An error status for the APK: 500 for every request, 416 for a ranged one only. */
    private volatile int failing;

    @Before
    public void setUp() throws Exception {
        started();
        Arrays.fill(APK, (byte) 7);
        APK[0] = 1;
        APK[APK.length - 1] = 9;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestURI().getPath() + (range == null ? "" : " " + range));
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? APK : new byte[]{1, 2, 3};
            // Pictures are never failed; the error body is the five bytes of error, matching the
            // declared length.
            if (body == APK && (failing == 500 || failing == 416 && range != null)) {
                exchange.sendResponseHeaders(failing, 5);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write("error".getBytes());
                }
                return;
            }
            // For bytes=4000-10000 the regex keeps 4000, so the reply is a 206 with the last 6000
            // bytes; without Range it is a 200 with the whole body.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        // Port 0 let the system pick a free port, read back here for every URL in the policy.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        policy("{\"easycleaner_splash\": {\"contents\": [{\"pic\": \"" + base + "/splash.png\", \"openAds\": 0,"
                + " \"neituiSwitch\": true, \"time\": 2, \"url\": \"" + base + "/promo.apk\", \"packageName\": \"com.example.promo\"}]},"
                + " \"easycleaner_result\": {\"contents\": [{\"pic\": \"" + base + "/card.png\", \"title\": \"Promo title\","
                + " \"subtitle\": \"Promo subtitle\", \"name\": \"Promo\"}]}}");
    }

    @After
    public void tearDown() {
        // stop(0) closes at once; clearing the property keeps this policy from reaching other test
        // classes in the JVM.
        server.stop(0);
        System.clearProperty("policy.file");
    }

    private AdvertFragment resultCard() {
        // Each call runs a fresh clean and result page and waits until the card's neitui view is
        // visible.
        file("junk.apk", 100);
        ResultActivity result = resultAfterClean();
        AdvertFragment card = (AdvertFragment) result.getSupportFragmentManager().findFragmentById(R.id.fragmentAd);
        idleUntil(() -> card.findView(R.id.ad_neitui_advert).getVisibility() == View.VISIBLE);
        return card;
    }

    private File downloaded() {
        // The APK is stored under its package name in the download folder; the 416 step writes its
        // partial file at this path.
        return new File(DownloadInfo.getDownloadDir(), "com.example.promo.apk");
    }

    /**
     * One test, since the advert singletons keep their first context and config for the process:
     * the card, install taps that fail on a server error and on a refused range and leave the
     * partial file as it was, then one that resumes the partial download, then one that installs.
     */
    @Test
    public void resultCardDownloadsResumingAndInstalls() throws Exception {
        AdvertFragment card = resultCard();
        assertEquals("Promo title", ((TextView) card.findView(R.id.tv_title_advert)).getText().toString());
        assertEquals("Promo", ((TextView) card.findView(R.id.tv_name_advert)).getText().toString());
        idleUntil(() -> requests.contains("/card.png"));

        failing = 500;
        card.findView(R.id.bt_install_advert).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // Allows the first attempt and at most one retry against the 500.
        assertTrue(requests.stream().filter(r -> r.startsWith("/promo.apk")).count() <= 2);

        failing = 416;
        // A 4000-byte prefix of APK is written as a partial download, so the next tap asks for a
        // range from byte 4000 and meets the 416.
        downloaded().getParentFile().mkdirs();
        Files.write(downloaded().toPath(), Arrays.copyOf(APK, 4000));
        resultCard().findView(R.id.bt_install_advert).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // The refused resume must leave the 4000 bytes as they were, neither truncated nor
        // restarted.
        assertEquals(4000, downloaded().length());

        failing = 0;
        card = resultCard();
        card.findView(R.id.bt_install_advert).performClick();
        // The tap hides the card at once, before the download finishes.
        assertEquals(View.GONE, card.findView(R.id.ad_neitui_advert).getVisibility());
        idleUntil(() -> downloaded().length() == APK.length && notification() != null
                && notification().contentIntent != null);
        assertArrayEquals(APK, Files.readAllBytes(downloaded().toPath()));
        // The resumed request starts at byte 4000, the partial file's length, so the logged entry
        // is exactly /promo.apk bytes=4000-10000.
        assertTrue(requests.contains("/promo.apk bytes=4000-" + APK.length));
        // The finished download posts notification 2000, whose content intent carries the
        // package-archive type.
        Intent install = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // With the whole file already present, the next tap is expected to open the installer from
        // the application context.
        resultCard().findView(R.id.bt_install_advert).performClick();
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("application/vnd.android.package-archive", sent.getType());
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 2000; null until the download posts it.
        return shadowOf(manager).getNotification(2000);
    }
}
