// Stand-in for AdMob (play-services-ads is not served here): only the members this app calls; it reaches no network.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
