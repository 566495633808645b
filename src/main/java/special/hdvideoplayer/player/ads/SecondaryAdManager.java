package special.hdvideoplayer.player.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import special.hdvideoplayer.player.MyApplication;

/**
 * Interstitial holder for the secondary ad unit. closed and pending work as in the other holders.
 */
public class SecondaryAdManager extends Activity {

    private static InterstitialAd interstitial;
    // Set when the shown ad was closed or failed
    public static boolean closed = false;
    // Set when an ad was shown by show()
    public static boolean pending = false;

    /**
     * Builds a fresh ad on every call. A successful load only sets the shared isAdLoaded flag.
     */
    public static void load(Context context) {
        interstitial = new InterstitialAd(context.getApplicationContext());
        interstitial.setAdUnitId(MyApplication.secondaryAdUnitId);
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
     * pending is true only after show() really displayed an ad. The new listener sets closed on
     * close or failure and reloads on close. If no ad is loaded, this only starts a load, and
     * only when none is under way.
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
