// Stands in for the Google ads SDK's ad listener (obfuscated c_2) that the splash's interstitial takes.
package com.google.android.gms.ads;

public interface c_2 {

    // Loaded
    void J();

    // Failed to load, with the error code
    void D(int errorCode);

    // Closed
    void z();
}
