// Stand-in for Audience Network (its served SDK is a dex the JVM cannot load): only the members this app calls; it reaches no network.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /** Audience Network's no-fill code: the stand-in has no ad for a placement id of the wrong form. */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    /** Loads at once when the id has the form <app id>_<placement id>, else fails with no fill. */
    public void loadAd(LoadConfig config) {
        listener = config.listener;
        loaded = placementId.matches("\\d+_\\d+");
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError(NO_FILL_ERROR_CODE, "No fill for placement " + placementId));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** The stand-in's ad is shown and closed at once. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    /** Builder and load configuration in one. */
    public static class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
