/*
 * Has no layout of its own; the activity only hosts the ad. Loading starts in onCreate and the
 * listener drives the rest: a loaded ad is shown, and a dismissal or an error finishes the
 * activity, so the screen closes in either outcome.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** Shows an interstitial once one loads, and closes when it is dismissed or when none loads. */
public class InterstitialAdActivity extends Activity {
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Calling show() from onAdLoaded means it is only ever called on an ad that has
                // loaded.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad whether or not it loaded or was shown.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
