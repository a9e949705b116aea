/*
 * Robolectric tests that start the launcher, or reach the result page after a clean, under three
 * setups: no policy, a policy whose card picture is none, and no network. They check that the
 * splash hands over to HomeActivity and that both advert views in the result card stay gone; the
 * phone, files and policy come from statically imported helpers.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.brilanor.advert.AdvertFragment;
import com.brilanor.supercleaner.module.home.HomeActivity;
import com.brilanor.supercleaner.module.launcher.LauncherActivity;
import com.brilanor.supercleaner.module.result.ResultActivity;
import com.shere.easycleaner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without a config, a card picture or a network, the splash and the result card end at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertOfflineTest {

    @Before
    public void setUp() {
        started();
        // Clearing policy.file keeps a value set earlier in the same JVM from reaching these
        // tests; the 100-byte junk.apk gives the clean a file to find.
        System.clearProperty("policy.file");
        file("junk.apk", 100);
    }

    @Test
    public void splashWithoutConfigHandsOnAtOnce() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits until the launcher has queued its next activity, so the assertion sees the
        // hand-over rather than an empty queue.
        idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertNoCard(ResultActivity result) throws InterruptedException {
        AdvertFragment card = (AdvertFragment) result.getSupportFragmentManager().findFragmentById(R.id.fragmentAd);
        // The real half-second sleep lets background threads finish, and idle then runs what they
        // posted to the main thread, so a card that would appear late still fails the check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, card.findView(R.id.ad_neitui_advert).getVisibility());
        assertEquals(View.GONE, card.findView(R.id.ad_gdt_advert).getVisibility());
    }

    @Test
    public void resultCardWithoutConfigShowsNothing() throws InterruptedException {
        assertNoCard(resultAfterClean());
    }

    @Test
    public void resultCardWithoutAPictureShowsNothing() throws InterruptedException {
        policy("{\"easycleaner_result\": {\"contents\": [{\"pic\": \"none\", \"title\": \"Promo\"}]},"
                + " \"easycleaner_splash\": {\"contents\": [{\"neituiSwitch\": true, \"packageName\": \"com.example.promo\"}]}}");
        assertNoCard(resultAfterClean());
    }

    @Test
    public void resultCardWithoutNetworkShowsNothingEvenWithAConfig() throws InterruptedException {
        offline();
        // Even with a picture URL in the config, offline() must keep the card hidden.
        policy("{\"easycleaner_result\": {\"contents\": [{\"pic\": \"http://127.0.0.1:9/card.png\", \"title\": \"Promo\"}]},"
                + " \"easycleaner_splash\": {\"contents\": [{\"neituiSwitch\": true, \"packageName\": \"com.example.promo\"}]}}");
        assertNoCard(resultAfterClean());
    }
}
