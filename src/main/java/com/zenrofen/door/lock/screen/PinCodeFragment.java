/*
 * Builds the PIN tab of the lock-type pager by inflating its layout, starting an interstitial ad
 * load and a native ad load, and sending a tap on the PIN text to the dialer settings screen. A
 * tap shows the interstitial if it has finished loading. Otherwise it opens the settings screen at
 * once. When the ad is shown, the screen opens only after the ad is dismissed, through a listener
 * set in the same tap handler. The native ad is filled into native_ad_container once its load
 * callback fires for the NativeAd still held in the field. onDestroyView destroys both ads and
 * clears the fields, so each new view creates fresh ones.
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

public class PinCodeFragment extends Fragment {
    /**
     * Kept after onCreateView so inflateAd can still find the ad containers when the native ad
     * finishes loading later.
     */
    View view;

    /**
     * The native ad currently in use; the load callback compares against it so that a callback for
     * a replaced or destroyed ad does nothing.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * The ad card inflated from native_ad_layout, whose child views are filled with the ad's
     * texts.
     */
    private LinearLayout linearLayout;

    TextView tvPin;

    /**
     * Created and loaded for each new view, and destroyed and nulled in onDestroyView.
     */
    private InterstitialAd interstitialAd;

    public PinCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attach leaves attaching to the fragment machinery, which adds the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_pin_code, container, false);
        tvPin = view.findViewById(R.id.tvPin);

        // Loading starts as the view is built so that an ad may be ready by the time the user
        // taps.
        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.loadAd();

        tvPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown only when it is fully loaded; with no ad ready, the user goes
                // straight to the settings screen.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(getActivity(), DialerSettingActivity.class));
                }

                // Each tap installs a new listener, replacing the previous one. On dismissal it
                // reloads the ad for the next tap and then opens the settings screen, so after an
                // ad the screen appears only once the user closes it.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        startActivity(new Intent(getActivity(), DialerSettingActivity.class));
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

        // Starts the asynchronous native ad load; the ad appears later in inflateAd.
        loadNativeAd();

        return view;
    }

    /**
     * Loads a native ad and inflates it into the layout once it has loaded.
     */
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

                // Skips callbacks for any ad other than the one in the field, including the case
                // where onDestroyView has already nulled it.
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
        // Clears any earlier registration before the new views are registered for interaction
        // below.
        nativeAd.unregisterView();

        nativeAdLayout = view.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated unattached and then added by hand, so each call appends one more card to the
        // container.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);

        LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getActivity(), nativeAd, nativeAdLayout);
        // Emptying the container first keeps a single AdChoices view, placed at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button take clicks; the media and icon views are passed to the
        // registration separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                linearLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Release the ads made for this view when the view goes; a new view makes new ones.
     */
    @Override
    public void onDestroyView() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // The ads are destroyed before the superclass tears the view down.
        super.onDestroyView();
    }
}
