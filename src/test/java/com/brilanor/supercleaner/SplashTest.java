package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Below the config's start count the launcher hands on at once; from then on the splash shows. */
    @Test
    public void splashWaitsForItsStartCountThenHandsOnAfterItsCountdown() throws Exception {
        started();
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the policy JSON is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Runs on the server's own thread, hence the thread-safe list the test reads from the main
        // thread.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{1, 2, 3});
            }
        });
        server.start();
        try {
            policy("{\"easycleaner_splash\": {\"contents\": [{\"pic\": \"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/splash.png\", \"time\": 2, \"openAds\": 2, \"neituiSwitch\": true, \"packageName\": \"com.example.promo\"}]},"
                    + " \"easycleaner_result\": {\"contents\": [{\"title\": \"Promo\"}]}}");
            LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Pumps the main looper, for up to 20 seconds, until the launcher finishes.
            idleUntil(first::isFinishing);
            assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            assertFalse(requests.contains("/splash.png"));

            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            idleUntil(() -> requests.contains("/splash.png"));
            // While the splash shows, nothing has been started yet.
            assertNull(shadowOf(launcher).getNextStartedActivity());
            // Moving the looper's clock 3 seconds ahead is enough for the countdown configured
            // here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop(0);
            System.clearProperty("policy.file");
        }
    }
}
