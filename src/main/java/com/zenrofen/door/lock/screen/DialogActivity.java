/*
 * Shows an exit screen with a background chosen by "spId", a native ad filled in once it loads,
 * and three buttons. Quit finishes this activity and, through finishAffinity, the activities below
 * it in the task that share its affinity. Cancel finishes only this one, and the third button
 * opens a web page of more apps with ACTION_VIEW. loadNativeAd starts the request, and its
 * listener hands the loaded ad to inflateAd, which builds and binds the ad views. onDestroy
 * releases the ad.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.List;

public class DialogActivity extends Activity {

    Button btnQuit, btnCancel, btnMoreApp;
    LinearLayout rlMain;
    /**
     * The current native ad. onAdLoaded compares the callback's ad against it to drop callbacks
     * from any other ad.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        btnQuit = findViewById(R.id.btnQuit);
        btnCancel = findViewById(R.id.btnCancel);
        btnMoreApp = findViewById(R.id.btnMoreApp);
        rlMain = findViewById(R.id.rlMain);

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // A missing "spId" reads as 8 and picks the plain bg drawable. Numbers outside 1 to 8 keep
        // the layout's own background.
        int idValue = sp.getInt("spId", 8);

        if (idValue == 1) {
            rlMain.setBackgroundResource(R.drawable.mbg1);
        }
        else if (idValue == 2) {
            rlMain.setBackgroundResource(R.drawable.mbg2);
        }
        else if (idValue == 3) {
            rlMain.setBackgroundResource(R.drawable.mbg3);
        }
        else if (idValue == 4) {
            rlMain.setBackgroundResource(R.drawable.mbg4);
        }
        else if (idValue == 5) {
            rlMain.setBackgroundResource(R.drawable.mbg5);
        }
        else if (idValue == 6) {
            rlMain.setBackgroundResource(R.drawable.mbg6);
        }
        else if (idValue == 7) {
            rlMain.setBackgroundResource(R.drawable.mbg7);
        }
        else if (idValue == 8) {
            rlMain.setBackgroundResource(R.drawable.bg);
        }

        // The ad loads in the background, so the buttons below work before it appears.
        loadNativeAd();

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish alone would return to the screen underneath; finishAffinity also closes
                // the activities below in this task.
                finish();
                finishAffinity();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the URL to whichever app handles it, such as a browser or
                // store app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);
            }
        });
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_id));
        // The listener is set before loadAd so the load result reaches it.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the ad held in the field is drawn, so a callback for a replaced or cleared
                // ad does nothing.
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
        // Any earlier view binding is cleared before the views are bound again.
        nativeAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the inflater returns the LinearLayout itself, which
        // is then added by hand.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView in the container.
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
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button take clicks. The media and icon views are passed to
        // registerViewForInteraction as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                linearLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad together with the activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
