// Stands in for the Google ads SDK's AdSize: a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    // The standard banner
    public static final AdSize m = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // An anchored banner as wide as widthDp
    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
