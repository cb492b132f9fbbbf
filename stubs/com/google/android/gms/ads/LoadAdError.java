// Stand-in for AdMob (play-services-ads is not served here): only the members this app calls; it reaches no network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
