package special.hdvideoplayer.player;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Application class: the settings and counters that the screens and ad managers share.
 */
public class MyApplication extends Application {

    // Screen metrics, stored by the splash
    public static int screenWidthPixels;
    public static float screenDensity;

    // Ad settings; the splash's remote config overwrites them
    public static String admobPublisherId = "";
    public static String admobAppId = "";
    public static String admobSplashId = "";
    public static String interstitialAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String bannerAdUnitId = "";
    public static String secondaryAdUnitId = "";
    public static String videoPlayerAdUnitId = "";
    public static int splashOn = 0;
    // Video taps per ad cycle (AlbumItemActivity)
    public static int adInterval = 3;
    // Back presses per ad cycle (VideoActivity)
    public static int backPressLimit = 3;
    // Album taps per ad cycle (AlbumAdapter)
    public static int albumAdInterval = 3;
    public static boolean isAdLoaded = false;

    // Counters of the ad cycles
    public static int clickCount = 0;
    public static int backPressCount = 0;
    public static int backCount = 0;
    public static int adClickCount = 0;
    public static int albumClickCount = 0;

    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static String privacyPolicyUrl = "http://privacy-policy.example/hd_videoplayer_special.html";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
