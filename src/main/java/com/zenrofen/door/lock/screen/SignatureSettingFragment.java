/*
 * Builds the signature lock settings list from signature_settings and wires its items. A checkbox
 * turns this lock on or off, but it refuses while the pattern or PIN lock holds its own default
 * flag. The gesture, password and background items sit behind one shared interstitial ad: a click
 * shows the ad if it is loaded and otherwise opens the target screen at once, and a listener set
 * on that click reloads the ad and opens the target once the ad is dismissed. Preview starts the
 * lock screen service directly.
 */
package com.zenrofen.door.lock.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrofen.dubu.lockscreenusingservice.SigLockscreen;
import com.zenrofen.dubu.lockscreenusingservice.SigSharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.SigLockscreenViewService;

public class SignatureSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
    Preference btnChangeGesture;
    Preference btnPreview;
    Preference btnSetPassword;
    CheckBoxPreference chkIsLockEnabled;
    /**
     * One interstitial for every ad-gated item, loaded in onCreate and reloaded on each dismissal;
     * each click replaces its listener, so the item clicked last decides which screen follows a
     * dismissal.
     */
    private InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key looked up below must exist in signature_settings: findPreference returns null
        // for an unknown key, and the listener calls further down would then throw.
        addPreferencesFromResource(R.xml.signature_settings);

        this.btnChangeGesture = findPreference("keyChangeGesture");
        this.btnPreview = findPreference("preview");



        this.chkIsLockEnabled = (CheckBoxPreference) findPreference("keyEnableLock");
        this.btnSetPassword = findPreference("keySetPassword");


        interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interstitial_ad_id));

// Load an ad
        interstitialAd.loadAd();

        Preference button = findPreference("activate_bg");

        // Opens BgActivity either at once, when no ad is ready, or after the shown ad is
        // dismissed; returning false leaves the preference's own click handling to run as well.
        button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    Intent intent = new Intent(getActivity(), BgActivity.class);
                    startActivity(intent);
                }
                // Reloading in the dismissal callback keeps an ad ready for later clicks, and the
                // navigation there takes the place of the direct start skipped above.
                interstitialAd.setAdListener(new InterstitialAdListener() {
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        Intent intent = new Intent(getActivity(), BgActivity.class);
                        startActivity(intent);

                    }
                });
                return false;
            }
        });


        // Returns false in every branch, so the preference never stores newValue itself; each
        // branch sets the box with setChecked instead.
        this.chkIsLockEnabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {


                // Each lock type keeps a flag in its own private file under a key of the same
                // name; this listener writes only spSig and treats the pattern and PIN flags as
                // blocks.
                SharedPreferences sharedPreferencesPat = getActivity().getSharedPreferences("spPat", Context.MODE_PRIVATE);
                Boolean checkPattern = sharedPreferencesPat.getBoolean("spPat", false);

                SharedPreferences sharedPreferencesSig = getActivity().getSharedPreferences("spSig", Context.MODE_PRIVATE);
                Boolean checkSig = sharedPreferencesSig.getBoolean("spSig", false);

                SharedPreferences sharedPreferencesPin = getActivity().getSharedPreferences("spPin", Context.MODE_PRIVATE);
                Boolean checkPin = sharedPreferencesPin.getBoolean("spPin", false);


                // Another lock type already set as default blocks enabling this one
                if (checkPattern == true) {


                    // Pattern is tested before PIN, so when both flags are set only the pattern
                    // message appears; in either case the box is forced off and nothing else
                    // changes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    AlertDialog alert = builder.setTitle(Html.fromHtml("<font color='#000'>Alert!</font>")).setMessage("Pattern Lock Screen is Your Default Lock Screen.If You Want To Set Gesture Lock Screen Go To Pattern Lock Screen Settings And Remove Default Setting").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setNegativeButton(null, null).create();
                    alert.show();
                    chkIsLockEnabled.setChecked(false);
                } else if (checkPin == true) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    AlertDialog alert = builder.setTitle(Html.fromHtml("<font color='#000'>Alert!</font>")).setMessage("Pin Code Lock Screen is Your Default Lock Screen.If You Want To Set Gesture Lock Screen Go To Pin Code Lock Screen Settings And Remove Default Setting").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setNegativeButton(null, null).create();
                    alert.show();
                    chkIsLockEnabled.setChecked(false);
                } else {
                    // Enabling sets SIGISLOCK, starts the lock screen through SigLockscreen and
                    // through the view service, then records spSig as true; disabling mirrors each
                    // step with false and stop calls.
                    if ((Boolean) newValue) {
                        SigSharedPreferencesUtil.setBoolean("SIGISLOCK", true);
                        SigLockscreen.getInstance(getActivity()).startLockscreenService();
                        getActivity().startService(new Intent(getActivity(), SigLockscreenViewService.class));

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("spSig", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("spSig", true);
                        editor.apply();


                        // Needed because the listener returns false; without this call the box
                        // would neither show nor save the new state.
                        chkIsLockEnabled.setChecked(true);
                    } else {
                        SigSharedPreferencesUtil.setBoolean("SIGISLOCK", false);
                        SigLockscreen.getInstance(getActivity()).stopLockscreenService();
                        getActivity().stopService(new Intent(getActivity(), SigLockscreenViewService.class));

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("spSig", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("spSig", false);
                        editor.apply();


                        chkIsLockEnabled.setChecked(false);
                    }
                    return false;
                }
                return false;
            }
        });
        this.btnChangeGesture.setOnPreferenceClickListener(this);
        this.btnSetPassword.setOnPreferenceClickListener(this);
        this.btnPreview.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // One SignatureActivity intent serves both the direct start and the dismissal callback,
        // which is why it is final; the other keys ignore it.
        final Intent intent = new Intent(getActivity(), SignatureActivity.class);
        switch (preference.getKey()) {
            case "keyChangeGesture":
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    // NEW_GESTURE false, unlike the true sent on first run by
                    // SignatureSettingActivity, marks this as a change made from settings.
                    intent.putExtra("NEW_GESTURE", false);
                    startActivity(intent);
                }
                // Replaces any listener from an earlier click, so a dismissal now leads to the
                // gesture screen.
                interstitialAd.setAdListener(new InterstitialAdListener() {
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        intent.putExtra("NEW_GESTURE", false);
                        startActivity(intent);

                    }
                });
                break;
            case "keySetPassword":
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    startActivity(new Intent(getActivity(), SignaturePinActivity.class));
                }
                // Same ad gate as the gesture branch, ending at SignaturePinActivity after the ad
                // is dismissed.
                interstitialAd.setAdListener(new InterstitialAdListener() {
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

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        startActivity(new Intent(getActivity(), SignaturePinActivity.class));
                    }
                });
                break;
            case "preview":
                // Preview starts the view service no matter what the checkbox says, and it writes
                // none of the stored flags.
                getActivity().startService(new Intent(getActivity(), SigLockscreenViewService.class));
                break;
        }
        // Returns true for every key to mark the click as handled; a key not listed in the switch
        // does nothing.
        return true;
    }

    @Override
    public void onDestroy() {
        // Frees the interstitial loaded in onCreate; the null check covers a fragment torn down
        // before it was built.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
