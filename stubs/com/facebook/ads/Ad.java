/*
 * Stand-in for the ad SDK (com.facebook.ads), an ad service that is not rebuilt here: no ad ever
 * loads (no fill) unless a test calls AdSettings.setTestMode(true).
 */
package com.facebook.ads;

/** An ad, handed back to the listeners. */
public interface Ad {
}
