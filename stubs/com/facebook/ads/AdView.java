/*
 * Stand-in for the ad SDK (com.facebook.ads), an ad service that is not rebuilt here: no ad ever
 * loads (no fill) unless a test calls AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
