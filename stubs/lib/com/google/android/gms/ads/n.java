// Stands in for the Google ads SDK's interstitial (obfuscated n). No ad network here: every load fails and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class n extends InterstitialAd {

    public n(Context context) {
        super(context);
    }

    // Ad unit id
    public void k(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    // Listener: D(code) when the load fails
    public void i(final c_2 listener) {
        setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int code) {
                listener.D(code);
            }
        });
    }

    // Load
    public void h(f request) {
        loadAd(null);
    }

    // Show
    public void o() {
        show();
    }
}
