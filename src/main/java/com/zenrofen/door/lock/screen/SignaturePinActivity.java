/*
 * Sets a four-digit PIN with on-screen keypad buttons whose clicks all go to keypad_click, which
 * tells keys apart by their label. The first OK holds the entry and asks for it again. A second OK
 * with the same digits stores the PIN under password_key in default preferences, while a mismatch
 * starts again from the first entry. The layout's gesture overlay is disabled so only the keypad
 * takes input. An interstitial loaded in onCreate is shown on success when ready, and the save,
 * finish and move to InterstitialAdActivity then wait for its dismissal.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class SignaturePinActivity extends Activity {

    /**
     * password holds the digits typed so far. confirmPassword1 keeps the first full entry and
     * confirmPassword2 the second.
     */
    String password = "", confirmPassword1, confirmPassword2;
    TextView passwordText;
    /**
     * Digits typed so far, from 0 to 4, kept equal to password's length.
     */
    int inputCount = 0;
    private GestureOverlayView gestureOverlayView;
    private TextView txtTitle;

    private RelativeLayout keyboardContainer;
    /**
     * Preference key under which the confirmed PIN is stored.
     */
    private String userPasswordKey = "password_key";
    /**
     * True while the first entry is being typed; false while the confirmation is typed.
     */
    boolean isFirstTry = true;

    private InterstitialAd interstitialAd;

    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_signature);
        setUI();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.loadAd();

    }

    private void setUI() {
        keyboardContainer = findViewById(R.id.keyboardContainer);
        keyboardContainer.setVisibility(View.VISIBLE);

        gestureOverlayView = findViewById(R.id.gestureViewLockSreen);
        // The overlay from the shared lock layout is disabled so that only the keypad responds.
        gestureOverlayView.setEnabled(false);

        txtTitle = findViewById(R.id.txtTitleLock);
        passwordText = findViewById(R.id.textViewPassword);
        txtTitle.setText("Enter PinCode");


        rlMain = findViewById(R.id.rlMain);
        SharedPreferences sharedPreferences1 = getSharedPreferences("sp", Context.MODE_PRIVATE);
        int spid = sharedPreferences1.getInt("spId", 8);
        if (spid == 1) {
            rlMain.setBackgroundResource(R.drawable.mbg1);
        } else if (spid == 2) {
            rlMain.setBackgroundResource(R.drawable.mbg2);
        } else if (spid == 3) {
            rlMain.setBackgroundResource(R.drawable.mbg3);
        } else if (spid == 4) {
            rlMain.setBackgroundResource(R.drawable.mbg4);
        } else if (spid == 5) {
            rlMain.setBackgroundResource(R.drawable.mbg5);
        } else if (spid == 6) {
            rlMain.setBackgroundResource(R.drawable.mbg6);
        } else if (spid == 7) {
            rlMain.setBackgroundResource(R.drawable.mbg7);
        } else if (spid == 8) {
            rlMain.setBackgroundResource(R.drawable.bg);
        }
    }

    /**
     * Casts the clicked view to Button, so it must only be attached to Buttons. Labels decide the
     * action: Clear, OK, or a digit.
     */
    public void keypad_click(View v) {

        Button b = (Button) v;
        if (b.getText().toString().equals("Clear")) {
            // Clear removes the last digit and does nothing on an empty entry. For example, "123"
            // with count 3 becomes "12" with count 2.
            if (inputCount > 0) {
                if (inputCount == 1) {
                    password = "";
                } else {
                    password = password.substring(0, password.length() - 1);
                }
                inputCount--;
            }
            passwordText.setText(password);
            return;
        }

        if (b.getText().toString().equals("OK")) {
            // The guard further down stops typing at four digits, so any OK pressed with fewer is
            // refused here.
            if (inputCount < 4) {
                Toast.makeText(SignaturePinActivity.this, "PinCode must have 4 digits", Toast.LENGTH_SHORT).show();
            } else {
                if (isFirstTry) {
                    txtTitle.setText("Confirm PinCode");
                    // Keeps the first entry and clears the field for the confirmation.
                    confirmPassword1 = password;
                    password = "";
                    inputCount = 0;
                    passwordText.setText(password);
                    isFirstTry = false;
                } else {
                    confirmPassword2 = password;
                    // Exact string comparison: "1234" then "1234" succeeds, while "1234" then
                    // "1243" resets to a fresh first entry.
                    if (confirmPassword1.equals(confirmPassword2)) {

                        // With a loaded ad, the save and finish wait for the dismissal callback.
                        // Otherwise they happen right away.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            SharedPreferences.Editor sPrefEditor = PreferenceManager.getDefaultSharedPreferences(SignaturePinActivity.this).edit();
                            // Stores the first entry, which equals the second at this point, as
                            // the digit string.
                            sPrefEditor.putString(userPasswordKey, confirmPassword1);
                            sPrefEditor.apply();

                            finish();
                            startActivity(new Intent(SignaturePinActivity.this, InterstitialAdActivity.class));
                        }

                        // Set after the show call, and repeats the save, finish and start steps
                        // once the user closes the ad.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                interstitialAd.loadAd();

                                SharedPreferences.Editor sPrefEditor = PreferenceManager.getDefaultSharedPreferences(SignaturePinActivity.this).edit();
                                sPrefEditor.putString(userPasswordKey, confirmPassword1);
                                sPrefEditor.apply();

                                finish();
                                startActivity(new Intent(SignaturePinActivity.this, InterstitialAdActivity.class));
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
                    } else {
                        isFirstTry = true;
                        password = "";
                        inputCount = 0;
                        txtTitle.setText("Enter PinCode");
                        passwordText.setText(password);
                        Toast.makeText(SignaturePinActivity.this, "Wrong PinCode", Toast.LENGTH_SHORT).show();
                    }

                }

            }
            return;
        }
        // A fifth digit press is ignored, so an entry never grows past four digits.
        if (inputCount == 4)
            return;
        // The count rises before the digit is appended. For example, pressing 7 after "12" gives
        // "127" with count 3.
        inputCount++;
        switch (b.getText().toString()) {
            case "1":
            password += "1";
                break;
            case "2":
            password += "2";
                break;
            case "3":
            password += "3";
                break;
            case "4":
            password += "4";
                break;
            case "5":
                password += "5";
                break;
            case "6":
                password += "6";
                break;
            case "7":
                password += "7";
                break;
            case "8":
                password += "8";
                break;
            case "9":
                password += "9";
                break;
            case "0":
                password += "0";
                break;
        }
        passwordText.setText(password);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial when the activity goes away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
