package special.hdvideoplayer.player.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import special.hdvideoplayer.player.MyApplication;

/**
 * Static holder for one interstitial. Callers poll closed and pending to learn when a shown ad is
 * done.
 */
public class InterstitialAdManager extends Activity {

    private static InterstitialAd interstitial;
    // Set when the shown ad was closed or failed
    public static boolean closed = false;
    // Set when an ad was shown by show()
    public static boolean pending = false;

    /**
     * Each call builds a new ad and drops the earlier one. The listener only sets the shared
     * isAdLoaded flag.
     */
    public static void load(Context context) {
        interstitial = new InterstitialAd(context.getApplicationContext());
        interstitial.setAdUnitId(MyApplication.interstitialAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MyApplication.isAdLoaded = true;
                Log.e("googleeeee", "adloaded");
            }
        });
    }

    /**
     * pending is cleared first, so it stays false when nothing is shown. When an ad is ready, the
     * listener is swapped for one that sets closed on close or failure and reloads on close.
     * Otherwise a load starts, unless one is under way, and nothing is shown.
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
