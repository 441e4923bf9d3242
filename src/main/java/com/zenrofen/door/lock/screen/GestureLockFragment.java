/*
 * Builds a fragment page whose tvSignature text opens SignatureSettingActivity, after an
 * interstitial ad when one has loaded, and which shows a native ad once it arrives. Both ads are
 * made in onCreateView and destroyed and nulled in onDestroyView. The native ad flows from
 * loadNativeAd through its listener to inflateAd. inflateAd finds its containers through the
 * stored root view, so it relies on onCreateView having set view first.
 */
package com.zenrofen.door.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class GestureLockFragment extends Fragment {
    /**
     * tvSignature is the tap target that leads to SignatureSettingActivity, and interstitialAd may
     * be shown before that screen opens.
     */
    TextView tvSignature;private InterstitialAd interstitialAd;
    /**
     * view holds the inflated root so inflateAd can find its containers when the ad arrives later.
     */
    View view;private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout linearLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment framework.
        view = inflater.inflate(R.layout.fragment_gesture_lock, container, false);

        tvSignature = view.findViewById(R.id.tvSignature);

        // The interstitial is made and loaded each time a view is created, matching its release in
        // onDestroyView.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.loadAd();

        tvSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, SignatureSettingActivity opens only after the ad is dismissed;
                // otherwise it opens at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                else {
                    startActivity(new Intent(getActivity(), SignatureSettingActivity.class));
                }
                // The listener is set again on each tap. Dismissal reloads the ad for the next
                // tap, then opens the settings screen.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        startActivity(new Intent(getActivity(), SignatureSettingActivity.class));
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
            }
        });

        // Started after the click wiring. The ad is drawn later, in inflateAd, once the load
        // callback fires.
        loadNativeAd();

        return view;
    }
    private void loadNativeAd() {
        nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native_ad_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // After onDestroyView nulls nativeAd, a late load callback stops here instead of
                // drawing into a view that is gone.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        // Containers are found through the stored root view, since a support Fragment has no
        // findViewById of its own.
        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        linearLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);
        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdLayout);
        // Clearing the container first leaves a single AdOptionsView in it.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = linearLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = linearLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = linearLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = linearLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = linearLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = linearLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = linearLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button are registered as clickable; media and icon go in as
        // separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                linearLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Release the ads made for this view when the view goes; a new view makes new ones.
     */
    @Override
    public void onDestroyView() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling each field after destroy keeps the null checks in this class from reaching a
            // destroyed ad.
            interstitialAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroyView();
    }
}
