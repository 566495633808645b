// Stands in for the Google ads SDK's InterstitialAd. No ad network here: every load fails and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Reports "no fill" (3) on the main thread to the listener set by then
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    // True from loadAd until its answer
    public boolean isLoading() {
        return loading;
    }

    // No load ever succeeds
    public boolean isLoaded() {
        return false;
    }

    // Nothing loaded, nothing to show
    public void show() {
    }
}
