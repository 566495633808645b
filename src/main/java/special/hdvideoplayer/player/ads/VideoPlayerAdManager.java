package special.hdvideoplayer.player.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import special.hdvideoplayer.player.MyApplication;

/**
 * Same scheme as the other interstitial holders, but uses the video player ad unit. Callers poll
 * closed and pending.
 */
public class VideoPlayerAdManager extends Activity {

    private static InterstitialAd interstitial;
    // Set when the shown ad was closed or failed
    public static boolean closed = false;
    // Set when an ad was shown by show()
    public static boolean pending = false;

    /**
     * Each call replaces the ad. A successful load only sets the shared isAdLoaded flag.
     */
    public static void load(Context context) {
        interstitial = new InterstitialAd(context.getApplicationContext());
        interstitial.setAdUnitId(MyApplication.videoPlayerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MyApplication.isAdLoaded = true;
                Log.e("googleeeee", "videoplayeradloaded");
            }
        });
    }

    /**
     * pending is reset first and set only when an ad is actually shown. On close the next ad is
     * loaded; a failure just sets closed. If no ad is ready, a load starts unless one is under
     * way, and nothing is shown.
     */
    public static void show(final Activity context) {
        pending = false;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            pending = true;
            closed = false;
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    closed = true;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    closed = true;
                    load(context);
                }
            });
        } else if (interstitial == null || !interstitial.isLoading()) {
            load(context);
        }

    }

}
