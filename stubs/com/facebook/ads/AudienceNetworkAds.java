// Stand-in for Audience Network (its served SDK is a dex the JVM cannot load): only the members this app calls; it reaches no network.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
