// Stand-in for AdMob (play-services-ads is not served here): only the members this app calls; it reaches no network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
