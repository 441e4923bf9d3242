/*
 * Records or checks a letter drawn as a gesture, which serves as the lock secret. A boolean
 * IS_NEW_GESTURE extra picks the flow. When true, the user draws the letter twice: the first
 * drawing is saved to a temporary gesture file and the second is compared against it. A match
 * saves the letter to the permanent file and, through preferences, records that file's path. When
 * false, the user must first redraw the current letter against the stored path, and a match
 * switches into the new-letter flow. A banner and an interstitial are loaded at start and
 * destroyed in onDestroy. A ready interstitial delays the preference write and finish until it is
 * dismissed.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

import java.io.File;
import java.util.ArrayList;

public class SignatureActivity extends Activity implements GestureOverlayView.OnGesturePerformedListener {
    /**
     * Intent extra key that callers set to choose between creating a letter and checking the
     * current one.
     */
    public static final String IS_NEW_GESTURE = "NEW_GESTURE";
    /**
     * Result code passed to setResult once a new letter is confirmed and stored.
     */
    public static final int FINISH_OK = 13;
    /**
     * Entry file names inside the .gesturelockscreen directory: one file for the unconfirmed first
     * drawing, one for the confirmed letter.
     */
    private final String tempGesture = "tempGesture";
    private final String orignalGesture = "myGesture";
    private File mStoreFile;
    private File mTempStoreFile;
    /**
     * The last drawn gesture; saveNewGesture checks this field for null.
     */
    private Gesture mGesture;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final static int REQ_STORAGE = 122;
    private GestureOverlayView gestureOverlayView;
    /**
     * Starts from the extra, and becomes true once the current letter is verified.
     */
    private boolean isNewGesture;
    private TextView txtTitle;
    /**
     * True between the first and second drawing of a new letter; reset to false on a mismatch.
     */
    private boolean isNewSecAttempt;
    /**
     * Path returned by saveNewGesture for the first drawing; it stays empty until then.
     */
    private String tempGesturePath = "";

    private InterstitialAd interstitialAd;
    private AdView adView;
    private SharedPreferences sp;
    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        // The gesture files stay in the app's private storage, out of other apps' reach.
        mStoreFile = new File(getFilesDir() + "/.gesturelockscreen", orignalGesture);
        mTempStoreFile = new File(getFilesDir() + "/.gesturelockscreen", tempGesture);

        gestureOverlayView = findViewById(R.id.myGestureView);
        txtTitle = findViewById(R.id.txtTitle);
        gestureOverlayView.addOnGesturePerformedListener(this);


        rlMain = findViewById(R.id.activity_gesture);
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
        // Callers must pass extras: getExtras() returns null when the intent carries none, and
        // this call would then throw.
        isNewGesture = getIntent().getExtras().getBoolean(IS_NEW_GESTURE);

        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.loadAd();

        if (isNewGesture) {
            txtTitle.setText("Draw Letter");
        } else {
            txtTitle.setText("Draw Current Letter");
        }


        /*Check whether storage permission is granted or not*/
        if (ContextCompat.checkSelfPermission(SignatureActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //create the gesture directory in private storage
            Log.i("GestureActivity", "Dir Created: " + mStoreFile.getParentFile().mkdirs());
        } else {
            // When the grant arrives later, the directory is created in onRequestPermissionsResult
            // instead.
            ActivityCompat.requestPermissions(SignatureActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
        }
        PreferenceManager.getDefaultSharedPreferences(SignatureActivity.this);
    }

    /*used to check whether permission is granted or not*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_STORAGE:
                // A denial, or an empty result array from a cancelled request, shows a toast and
                // closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //create the gesture directory in private storage
                    Log.i("GestureActivity", "Dir Created: " + mStoreFile.getParentFile().mkdirs());
                } else {
                    Toast.makeText(SignatureActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    finish();
                }
        }

    }

    /**
     * Handles a drawn gesture: records and confirms a new gesture, or verifies the current one.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // Stored in the field so that saveNewGesture and the comparisons below work on the same
        // drawing.
        mGesture = overlay.getGesture();
        if (isNewGesture) {
            if (!isNewSecAttempt) {
                /*save the first gesture to a temporary file so the next one can be compared with it*/
                tempGesturePath = saveNewGesture(mGesture, false);
                /*change the message after the first confirmation*/
                txtTitle.setText("Confirm Letter");
                // The next drawing takes the confirm branch below.
                isNewSecAttempt = true;
            } else {
                /*check if the new gesture is same as temporary gesture stored previously*/
                if (isGestureSame(mGesture, tempGesturePath)) {
                    //save the file in the private storage
                    saveNewGesture(mGesture, true);

                    // With a loaded ad, the preference write and finish wait for the dismissal
                    // callback. Otherwise they happen right away.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else {
                        // Records the confirmed file's path under the path key, and keyIsFirstTime
                        // false marks setup as done.
                        SharedPreferences.Editor sPrefEditor = PreferenceManager.getDefaultSharedPreferences(SignatureActivity.this).edit();
                        sPrefEditor.putString(getResources().getString(R.string.keyPasswordFilePath), mStoreFile.getPath());
                        sPrefEditor.putBoolean("keyIsFirstTime", false);
                        sPrefEditor.apply();

                        // setResult comes before finish so the caller receives FINISH_OK. The ad
                        // activity is started afterwards.
                        setResult(FINISH_OK);
                        finish();

                        startActivity(new Intent(SignatureActivity.this, InterstitialAdActivity.class));
                    }

                    // Set after the show call, and runs the same save, finish and start steps as
                    // the no-ad branch once the user closes the ad.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // Reloads the ad for later use before this activity finishes.
                            interstitialAd.loadAd();

                            SharedPreferences.Editor sPrefEditor = PreferenceManager.getDefaultSharedPreferences(SignatureActivity.this).edit();
                            sPrefEditor.putString(getResources().getString(R.string.keyPasswordFilePath), mStoreFile.getPath());
                            sPrefEditor.putBoolean("keyIsFirstTime", false);
                            sPrefEditor.apply();

                            setResult(FINISH_OK);
                            finish();

                            startActivity(new Intent(SignatureActivity.this, InterstitialAdActivity.class));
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
                    // On a mismatch the flow returns to the first drawing, which rewrites the
                    // temporary file.
                    Toast.makeText(SignatureActivity.this, "Letter not match", Toast.LENGTH_SHORT).show();
                    txtTitle.setText("New Letter");
                    isNewSecAttempt = false;
                }
            }
        } else {
            /*check if user draw existing gesture correctly*/
            String storedFilePath = PreferenceManager.getDefaultSharedPreferences(SignatureActivity.this).getString(getResources().getString(R.string.keyPasswordFilePath), "");
            // An empty value, the default, means no letter has been stored yet, so there is
            // nothing to check against.
            if (storedFilePath.equals("")) {
                Toast.makeText(SignatureActivity.this, "Cannot find current password.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (isGestureSame(mGesture, storedFilePath)) {
                // Moves into the new-letter flow, whose next drawing is treated as a first attempt
                // because isNewSecAttempt is still false.
                isNewGesture = true;
                txtTitle.setText("Draw New Letter");
            } else {
                txtTitle.setText("Wrong Letter");
                Toast.makeText(SignatureActivity.this, "Draw again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*used to check whether the gesture matches the one stored in the given file*/
    public static boolean isGestureSame(Gesture newGesture, String pastGesturePath) {
        // Opens a library on the given file and loads it. recognize then scores the new gesture
        // against every stored entry.
        GestureLibrary gLibrary = GestureLibraries.fromFile(new File(pastGesturePath));
        gLibrary.load();

        ArrayList<Prediction> predictions = gLibrary.recognize(newGesture);
        for (Prediction point : predictions) {
            // Any prediction above 3.5 counts as a match: a score of 4.0 passes, while exactly 3.5
            // fails.
            if (point.score > 3.5) {
                return true;
            }
        }
        return false;
    }

    /*used to save the gesture to the permanent or the temporary file*/
    private String saveNewGesture(Gesture newGesture, boolean saveToStore) {
        // Returns an empty path when the mGesture field is null. The check uses the field, not the
        // parameter.
        String result = "";
        if (mGesture != null) {
            GestureLibrary gLibrary;
            if (saveToStore) {
                //save the gesture in file
                gLibrary = GestureLibraries.fromFile(mStoreFile);
                gLibrary.addGesture("password", newGesture);
                result = mStoreFile.getPath();
            } else {
                /*gesture should be first confirmed before storing it in file*/
                gLibrary = GestureLibraries.fromFile(mTempStoreFile);
                gLibrary.addGesture("temp", newGesture);
                result = mTempStoreFile.getPath();
            }
            // Writes the gesture file, which must exist before isGestureSame can load it.
            gLibrary.save();
        }
        return result;
    }



    @Override
    protected void onDestroy() {
        // Both ads are released before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
