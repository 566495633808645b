// Stands in for the Google ads SDK's interstitial (obfuscated n). No ad network here: every load fails and nothing shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n {

    private String adUnitId;
    private c_2 listener;

    public n(Context context) {
    }

    // Ad unit id
    public void k(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Listener
    public void i(c_2 listener) {
        this.listener = listener;
    }

    // Load: reports "no fill" (3) on the main thread to the listener set by then
    public void h(f request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.D(3);
                }
            }
        });
    }

    // Show: nothing loaded, nothing to show
    public void o() {
    }
}
