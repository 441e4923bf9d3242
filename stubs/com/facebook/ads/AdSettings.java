/*
 * Stand-in for the ad SDK (com.facebook.ads), an ad service that is not rebuilt here: no ad ever
 * loads (no fill) unless a test calls AdSettings.setTestMode(true).
 */
package com.facebook.ads;

public class AdSettings {
    static boolean testMode;

    /** Only tests call this: with it on, every ad loads, to reach the code behind onAdLoaded. */
    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    /** Answers a load request: loaded in test mode, otherwise no fill. */
    static void answer(Ad ad, AdListener listener) {
        if (listener == null) {
            return;
        }
        if (testMode) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
