/*
 * Lets the user set a new password by typing it twice and saving it to shared preferences. It then
 * opens the security-question screen on first use or the login screen otherwise. A banner and an
 * interstitial ad are loaded in onCreate, and the background is picked from a stored theme number.
 * On the OK tap, a ready interstitial is shown and the save waits for
 * PasswordInterstitialListener's dismissal callback; otherwise the same check and save run at
 * once.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrofen.door.lock.screen.R;

public class ForgotPasswordActivity extends AppCompatActivity {
    /**
     * Overwritten in onCreate from the spCount preference, whose default is also true, so a
     * missing value counts as first use.
     */
    boolean isFirstTime = true;
    TextView ivOk;
    EditText etCreate, etConfirm;
    /**
     * Filled on each OK tap and read later by the dismissal listener, so the listener sees the
     * text from the tap that showed the ad.
     */
    String createPassword, confirmPassword;

    private InterstitialAd interstitialAd;
    private AdView adView;


    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etCreate = findViewById(R.id.etCreate);
        etConfirm = findViewById(R.id.etConfirm);
        ivOk = findViewById(R.id.ivOk);

        // Banner id comes from a string resource; the size constant gives a 50 dp high banner.
        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Loaded right away so it may already be ready when OK is tapped; isAdLoaded then decides
        // which path the tap takes.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));


        // Load the interstitial ad
        interstitialAd.loadAd();


        rlMain = findViewById(R.id.rlMain);

        SharedPreferences sharedPreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Theme numbers 1 to 7 pick mbg1 to mbg7, while 8 or a missing value picks bg. Any other
        // number leaves the layout's own background.
        int spId = sharedPreferences.getInt("spId", 8);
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

        SharedPreferences sharedPreferences2 = getSharedPreferences("spCount", Context.MODE_PRIVATE);
        isFirstTime = sharedPreferences2.getBoolean("spCount", true);

        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPassword = etCreate.getText().toString();
                confirmPassword = etConfirm.getText().toString();


                // When the ad shows, nothing is saved here; the password is saved only after the
                // user dismisses the ad.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // Both fields must match and be non-empty: 1234 and 1234 saves, while 1234 and
                    // 1243, or two empty fields, show the toast. The same check runs in
                    // onInterstitialDismissed, and the two copies must stay alike.
                    if (!confirmPassword.equals("") && confirmPassword.equals(createPassword)) {
                        SharedPreferences sp = getSharedPreferences("spPassword", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("spPassword", confirmPassword);
                        editor.apply();
                        // finish after startActivity keeps this screen off the back stack in both
                        // branches.
                        if (isFirstTime) {
                            Intent intent = new Intent(ForgotPasswordActivity.this, SecurityQuestionActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, "Password not matching", Toast.LENGTH_SHORT).show();
                    }
                }

                // Set on every tap, each time replacing the previous listener object.
                interstitialAd.setAdListener(new PasswordInterstitialListener());


            }
        });


    }

    // Saves the password once the interstitial ad has been dismissed
    private class PasswordInterstitialListener implements InterstitialAdListener {

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Requests a fresh ad so a later tap can show one again; the save below does not wait
            // for it.
            interstitialAd.loadAd();

            if (!confirmPassword.equals("") && confirmPassword.equals(createPassword)) {
                SharedPreferences sp = getSharedPreferences("spPassword", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("spPassword", confirmPassword);
                editor.apply();
                if (isFirstTime) {
                    Intent intent = new Intent(ForgotPasswordActivity.this, SecurityQuestionActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }


            } else {
                Toast.makeText(ForgotPasswordActivity.this, "Password not matching", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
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
    }


    /**
     * Releases the banner and the interstitial before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }
}
