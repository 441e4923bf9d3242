/*
 * Shows a dialog-style screen with three buttons and a native ad. Cancel closes just this screen,
 * Quit finishes this screen and the activities below it in the task, and the third button opens a
 * store page with an ACTION_VIEW intent. The ad is requested in onCreate. When its load callback
 * arrives, inflateAd builds the ad view from a layout, fills it with the ad's text and binds it
 * for clicks, and onDestroy releases the ad.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.zenrofen.door.lock.screen.R;

import java.util.ArrayList;
import java.util.List;

public class DialogActivity extends Activity {

    Button btnCancel, btnMoreApp, btnQuit;
    /**
     * Held as a field so the load callback can check that it is still the current ad and onDestroy
     * can release it.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        btnCancel = findViewById(R.id.btnCancel);
        btnMoreApp = findViewById(R.id.btnMoreApp);
        btnQuit = findViewById(R.id.btnQuit);

        loadNativeAd();

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes this screen and finishAffinity then closes the rest of the task's
                // activities with the same affinity, so Quit leaves the app instead of going back
                // to the previous screen.
                finish();
                finishAffinity();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an app or browser that handles the link; with none installed,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher"));
                startActivity(intent);

            }
        });
    }

    private void loadNativeAd() {
        // A new ad object is made on each call, and the listener is attached before loadAd so the
        // load result reaches it.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
        // Set a listener to get notified on changes or when the user interacts with the ad.
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops a callback that does not belong to the ad in the field, so only the latest
                // requested ad is put on screen.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


    private void inflateAd(NativeAd nativeAd) {
        // Unbinding first keeps the ad from staying attached to views from an earlier inflation.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing the container first leaves exactly one options view even if this runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = linearLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = linearLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = linearLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = linearLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = linearLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = linearLayout.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                linearLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad only if loadNativeAd created it; super.onDestroy runs last.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
