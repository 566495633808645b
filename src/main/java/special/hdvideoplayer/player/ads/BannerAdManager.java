/*
 * Adds a new adaptive banner to the given layout and loads it, keeping only the latest one in the
 * static banner field. Its size comes from the screen width stored in MyApplication.
 */
package special.hdvideoplayer.player.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import special.hdvideoplayer.player.MyApplication;

public class BannerAdManager extends Activity {

    public static AdView banner;

    public static void load(Context context, LinearLayout layout) {
        banner = new AdView(context);
        banner.setAdUnitId(MyApplication.bannerAdUnitId);
        layout.addView(banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize(context);
        banner.setAdSize(adSize);
        banner.loadAd(adRequest);
    }

    /**
     * Screen width in pixels divided by density gives the width in dp; for example, 1080 / 3.0 =
     * 360.
     */
    public static AdSize getAdSize(Context context) {
        return AdSize.a(context, (int) (MyApplication.screenWidthPixels / MyApplication.screenDensity));
    }
}
