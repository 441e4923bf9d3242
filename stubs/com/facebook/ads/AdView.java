/*
 * Stand-in for the ad SDK (com.facebook.ads), an ad service that is not rebuilt here: no ad ever
 * loads (no fill) unless a test calls AdSettings.setTestMode(true).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A banner that stays empty and takes no room. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
