/*
 * Starts SplashActivity on the AppTestBase host and follows the screen it opens. It checks routing
 * by network and storage permission, and how the ad config read online fills MyApplication's ad
 * fields. The @After clears stub.adsConfig so a case that points it at its own JSON file does not
 * affect the next.
 */
package special.hdvideoplayer.player.UI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.ads.BannerAdManager;
import special.hdvideoplayer.player.ads.SecondaryAdManager;
import special.hdvideoplayer.player.ads.VideoPlayerAdManager;

public class SplashActivityTest extends AppTestBase {

    private Intent nextFromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // nextStarted waits for the splash's timers and tasks, so the route is whatever the splash
        // opens within that wait.
        return nextStarted(splash);
    }

    private String routeFromSplash() throws Exception {
        return nextFromSplash().getComponent().getClassName();
    }

    @After
    public void defaultConfig() {
        System.clearProperty("stub.adsConfig");
    }

    @Test
    public void offlineRoutesByStoragePermission() throws Exception {
        // Offline and with storage granted by AppTestBase, the splash goes to TestActivity; with
        // both permissions denied it goes to PermissionActivity.
        assertEquals(TestActivity.class.getName(), routeFromSplash());
        shadowOf(app).denyPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        assertEquals(PermissionActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void onlineReadsTheAdConfigFirstAndTheBannerAndInterstitialsUseIt() throws Exception {
        online(true);
        // Blanked so the later assert proves the value came from the config and not from an
        // earlier case.
        MyApplication.bannerAdUnitId = "";
        Intent home = nextFromSplash();
        assertEquals(TestActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("test-banner-unit", MyApplication.bannerAdUnitId);
        // Once the home screen is built, reflection reads the unit id held by the banner and by
        // each manager's static interstitial.
        Robolectric.buildActivity(TestActivity.class, home).setup();
        assertEquals("test-banner-unit", ReflectionHelpers.getField(BannerAdManager.banner, "adUnitId"));
        assertEquals("test-video-player-unit", unitOf(VideoPlayerAdManager.class));
        assertEquals("test-secondary-unit", unitOf(SecondaryAdManager.class));
    }

    private static String unitOf(Class<?> manager) {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(manager, "interstitial"), "adUnitId");
    }

    @Test
    public void partialAdConfigKeepsEarlierFieldsAndLeavesLaterOnes() throws Exception {
        online(true);
        File config = File.createTempFile("ads", ".json");
        config.deleteOnExit();
        // The JSON has no banner key and sets splash_on to 1. The asserts pin the effect: native
        // becomes n, banner keeps old and splashOn stays 0.
        Files.writeString(config.toPath(), "{\"Ads_id\":[{\"Admob_publisher_id\":\"p\",\"Admob_app_id\":\"a\","
                + "\"admob_splash\":\"s\",\"admob_intrestial\":\"i\",\"admob_intrestial_status\":\"1\","
                + "\"admob_intrestial_extra\":\"0\",\"admob_native\":\"n\",\"splash_on\":1}]}");
        System.setProperty("stub.adsConfig", config.getPath());
        MyApplication.nativeAdUnitId = "old";
        MyApplication.bannerAdUnitId = "old";
        MyApplication.splashOn = 0;
        // Even with the incomplete config, the splash still routes to the home screen.
        assertEquals(TestActivity.class.getName(), routeFromSplash());
        assertEquals("n", MyApplication.nativeAdUnitId);
        assertEquals("old", MyApplication.bannerAdUnitId);
        assertEquals(0, MyApplication.splashOn);
    }
}
