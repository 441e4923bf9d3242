/*
 * Stand-in for the ad SDK (com.facebook.ads), an ad service that is not rebuilt here: no ad ever
 * loads (no fill) unless a test calls AdSettings.setTestMode(true).
 */
package com.facebook.ads;

/** Why an ad did not load: here always NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
