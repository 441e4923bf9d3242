/*
 * Shows a security-question screen that works in two modes, chosen by the "spCount" preference
 * flag read in onCreate. On first use it saves the typed answer and the chosen spinner index to
 * the "spAnswer" preferences, clears the flag and opens LoginActivity. Afterwards it compares the
 * typed answer with the stored one and opens ForgotPasswordActivity on a match. The spinner
 * callback keeps selectedIndex current for the save step. Separately, a native ad is requested in
 * onCreate and, once loaded, inflated into the ad container; onDestroy releases it.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class SecurityQuestionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {


    AppCompatSpinner spinner;
    /**
     * Spinner position of the chosen question, updated by onItemSelected; only the first-time save
     * reads it.
     */
    int selectedIndex = 0;
    EditText etAnswer;
    TextView ivOk;
    RelativeLayout rlMain;
    /**
     * Read once in onCreate, so it decides the mode for the whole life of this screen; it defaults
     * to true when the flag was never written.
     */
    boolean isFirstTime = true;
    String answer;
    SharedPreferences spAnswer;
    SharedPreferences.Editor editor;
    /**
     * Question index saved on first use, 0 when nothing is stored; used to preselect the spinner.
     */
    int sPosition;
    /**
     * Answer saved on first use, empty when nothing is stored; the verify branch compares input
     * against it.
     */
    String storedAnswer;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question);

        spinner = findViewById(R.id.spinner);
        etAnswer = findViewById(R.id.etAnswer);
        ivOk = findViewById(R.id.ivOk);


        spAnswer = getSharedPreferences("spAnswer", Context.MODE_PRIVATE);
        // Both keys live in the "spAnswer" file, the same one the click handler writes on first
        // use.
        sPosition = spAnswer.getInt("answerId", 0);
        storedAnswer = spAnswer.getString("spAnswer", "");

        SharedPreferences spCount = getSharedPreferences("spCount", Context.MODE_PRIVATE);
        isFirstTime = spCount.getBoolean("spCount", true);


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_style, getResources().getStringArray(R.array.security_questions));
        spinner.setAdapter(spinnerArrayAdapter);
        // The listener is attached before setSelection below, so the preselected position also
        // reaches selectedIndex through onItemSelected.
        spinner.setOnItemSelectedListener(this);

        spinner.setSelection(sPosition);

        rlMain = findViewById(R.id.rlMain);

        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Missing key falls back to 8, the plain background; values outside 1 to 8 leave the
        // layout's own background in place.
        int spId = sp.getInt("spId", 8);
        if (spId == 1) {
            rlMain.setBackgroundResource(R.drawable.mbg1);
        } else if (spId == 2) {
            rlMain.setBackgroundResource(R.drawable.mbg2);
        } else if (spId == 3) {
            rlMain.setBackgroundResource(R.drawable.mbg3);
        } else if (spId == 4) {
            rlMain.setBackgroundResource(R.drawable.mbg4);
        } else if (spId == 5) {
            rlMain.setBackgroundResource(R.drawable.mbg5);
        } else if (spId == 6) {
            rlMain.setBackgroundResource(R.drawable.mbg6);
        } else if (spId == 7) {
            rlMain.setBackgroundResource(R.drawable.mbg7);
        } else if (spId == 8) {
            rlMain.setBackgroundResource(R.drawable.bg);
        }

        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer = etAnswer.getText().toString();


                // Only an empty string is rejected; input is not trimmed, so a lone space counts
                // as an answer.
                if (answer.equals("")) {
                    Toast.makeText(SecurityQuestionActivity.this, "Security Answer is null", Toast.LENGTH_SHORT).show();
                } else {
                    // First-use branch: both writes use apply, which updates the in-memory
                    // preferences at once and persists in the background, so the next screen
                    // already sees the new values.
                    if (isFirstTime) {
                        editor = spAnswer.edit();
                        editor.putString("spAnswer", answer);
                        editor.putInt("answerId", selectedIndex);
                        editor.apply();
                        SharedPreferences spCount = getSharedPreferences("spCount", Context.MODE_PRIVATE);
                        SharedPreferences.Editor spCountEditor = spCount.edit();
                        // Clearing this flag is what makes later visits, here and on the splash
                        // screen, take the verify path.
                        spCountEditor.putBoolean("spCount", false);
                        spCountEditor.apply();

                        Intent intent = new Intent(SecurityQuestionActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {

                        // Only the typed text decides the outcome; whichever question the spinner
                        // currently shows is not checked against the stored index.
                        if (sPosition >= 0) {
                            // Exact, case-sensitive match: with stored "Rex", typing "rex" shows
                            // the mismatch toast and keeps the screen open.
                            if (answer.equals(storedAnswer)) {
                                Intent intent = new Intent(SecurityQuestionActivity.this, ForgotPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(SecurityQuestionActivity.this, "Security Answer did not match!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        loadNativeAd();

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void loadNativeAd() {

        // The placement id comes from a string resource, so changing ad slots needs no code change
        // here.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_ad_id));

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

                // Callbacks for any ad object other than the one held in the field are dropped, so
                // only the current request gets drawn.
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads that are not the current one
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


        // Drops earlier view bindings of this ad before it is bound again below.
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the typed LinearLayout is returned, then added to
        // the container explicitly on the next line.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(linearLayout);

        // Looked up through the activity after the inflated layout was added, so this id can sit
        // inside native_ad_layout.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Clearing first keeps a second inflation from stacking two options views in the same
        // container.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Only the title and the call-to-action button are passed as clickable; the body, social
        // context and label are not.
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
        // Destroying the ad frees the SDK's resources and views tied to this activity.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
