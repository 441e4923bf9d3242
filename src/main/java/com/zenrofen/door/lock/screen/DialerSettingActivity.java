/*
 * Runs the settings screen for the PIN lock. It loads the preference XML over an ad layout, paints
 * a background chosen by the "spId" value, and on every open starts or stops the dialer lock
 * service to match the saved "keyPadDefaultSet" box. The PIN is kept under "idValue" in a private
 * file of the same name. The PIN field's change listener writes it there, and the preview reads it
 * back. The default box refuses to switch on while the pattern or gesture flag is set. Otherwise
 * it flips "DIALERISLOCK", the service and the "spPin" flag that the boot receiver reads.
 */
package com.zenrofen.door.lock.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrofen.dubu.lockscreenusingservice.DialerLockscreen;
import com.zenrofen.dubu.lockscreenusingservice.DialerSharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.DialerLockscreenViewService;

public class DialerSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * The PIN entry field. Its text is only for display, since its change listener stores accepted
     * PINs elsewhere and never lets the preference save them.
     */
    EditTextPreference edit_pref;
    String value;
    SharedPreferences sharedPrefs;
    SharedPreferences pref;
    SharedPreferences prefs;
    /**
     * Copy of the saved "keyPadDefaultSet" box, read on open and again on each click of that box.
     */
    boolean isDefaultKeypad;
    SharedPreferences Dialog_pref;
    /**
     * Last PIN read or entered. It starts empty and is overwritten by both the preview and the
     * change listener.
     */
    String dialog_value = "";
    RelativeLayout rlMain;
    String editPrefText;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.dialer_settings);
        setContentView(R.layout.adslayout);

        edit_pref = (EditTextPreference)findPreference("keyPadPinCode");

        editPrefText = edit_pref.toString();

        prefs=getSharedPreferences("idValue", Context.MODE_PRIVATE);
        Dialog_pref = getSharedPreferences("idValue", Context.MODE_PRIVATE);
        // This one editor is captured by the PIN change listener below, so each accepted PIN is
        // written through it into the "idValue" file.
        SharedPreferences.Editor editor = Dialog_pref.edit();

        rlMain = findViewById(R.id.rlMain);

        // The banner id comes from a string resource. The ad is added to banner_container and then
        // loads on its own, so the screen works whether or not the ad fills.
        adView = new AdView(DialerSettingActivity.this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        // Loading the interstitial now gives it time to be ready before "activate_bg" is tapped.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));
        interstitialAd.loadAd();

        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // A missing "spId" reads as 8, which picks the plain bg drawable. Values 1 to 7 pick mbg1
        // to mbg7, and any other number leaves the layout's own background.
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

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Opening the screen by itself brings the service in line with the saved box. True sets
        // DIALERISLOCK, starts the lock through DialerLockscreen and starts
        // DialerLockscreenViewService; false undoes all three.
        isDefaultKeypad = sharedPrefs.getBoolean("keyPadDefaultSet", false);

        if (isDefaultKeypad) {
            DialerSharedPreferencesUtil.setBoolean("DIALERISLOCK", true);
            DialerLockscreen.getInstance(this).startLockscreenService();
            Intent intent = new Intent(DialerSettingActivity.this, DialerLockscreenViewService.class);
            startService(intent);
        } else {
            DialerSharedPreferencesUtil.setBoolean("DIALERISLOCK", false);
            DialerLockscreen.getInstance(this).stopLockscreenService();
            Intent intent = new Intent(DialerSettingActivity.this, DialerLockscreenViewService.class);
            stopService(intent);
        }

        findPreference("activate_bg").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // With a loaded interstitial, BgActivity opens only after the ad is dismissed;
                // without one it opens at once.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                else {
                    startActivity(new Intent(DialerSettingActivity.this, BgActivity.class));
                }
                // The listener is set again on every tap. On dismissal it reloads the ad for the
                // next tap before opening BgActivity.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                        startActivity(new Intent(DialerSettingActivity.this, BgActivity.class));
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

                // Returning false leaves the preference's default click handling in place.
                return false;
            }
        });

        findPreference("keyPadPreview").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the saved PIN, falling back to "1234" when none has been stored yet.
                dialog_value = Dialog_pref.getString("idValue", "1234");

                // An empty PIN also fails the length test below, so it shows both messages and
                // clears the field.
                if (dialog_value.length() == 0){
                    Toast.makeText(DialerSettingActivity.this, "Please Set Pin Code First", Toast.LENGTH_LONG).show();
                }

                // Only a length of exactly four passes. For example, "123" or "12345" are rejected
                // and clear the field, while "1234" starts DialerLockscreenViewService as a
                // preview. The characters are not checked to be digits.
                if (dialog_value.length() > 4 || dialog_value.length() < 4){
                    Toast.makeText(DialerSettingActivity.this, "Please enter Four digit code", Toast.LENGTH_LONG).show();
                    edit_pref.setText("");
                }

                else {
                    Intent intent = new Intent(DialerSettingActivity.this, DialerLockscreenViewService.class);
                    startService(intent);
                }
                return false;
            }
        });

        edit_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The field shows the typed text straight away and is cleared again if the length
                // test fails.
                edit_pref.setText(newValue.toString());

                dialog_value = newValue.toString();

                if (dialog_value.length() > 4 || dialog_value.length() < 4) {
                    Toast.makeText(DialerSettingActivity.this, "Please enter Four digit code", Toast.LENGTH_LONG).show();
                    edit_pref.setText("");
                    // The PIN kept in "idValue" stays as it was.
                    return false;
                }

                // commit writes synchronously, so the preview reads the new PIN right after.
                editor.putString("idValue", dialog_value);
                editor.commit();

                edit_pref.setSummary("Default Code is 1234");

                // Returning false stops the preference from saving newValue itself, so the
                // "idValue" file stays the only store of the PIN.
                return false;
            }
        });

        edit_pref.setSummary("Default Code is 1234");

        // The wallpaper list is handled by this activity's own onPreferenceChange and
        // onPreferenceClick.
        findPreference("keyPadWallpaper").setOnPreferenceChangeListener(this);
        findPreference("keyPadWallpaper").setOnPreferenceClickListener(this);

        final CheckBoxPreference active = (CheckBoxPreference) findPreference("keyPadDefaultSet");
        active.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The mode flags are read fresh on each click, so a flag saved by another settings
                // screen counts at once.
                SharedPreferences sharedPreferencesPat = getSharedPreferences("spPat", MODE_PRIVATE);
                boolean checkPattern = sharedPreferencesPat.getBoolean("spPat", false);

                SharedPreferences sharedPreferencesSig = getSharedPreferences("spSig", MODE_PRIVATE);
                boolean checkSig = sharedPreferencesSig.getBoolean("spSig", false);

                SharedPreferences sharedPreferencesPin = getSharedPreferences("spPin", MODE_PRIVATE);
                boolean checkPin = sharedPreferencesPin.getBoolean("spPin", false);

                // Pattern is tested before gesture. Either one blocks this mode: it shows an alert
                // naming the mode to turn off and unticks the box again.
                if (checkPattern == true){
                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(DialerSettingActivity.this);
                    dlgAlert.setTitle(Html.fromHtml("<font color='#000'>Alert!</font>"));
                    dlgAlert.setMessage("Pattern Lock Screen is Your Default Lock Screen.If You Want To Set Pin Code Lock Screen Go To Pattern Lock Screen Settings And Remove Default Setting");
                    dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setNegativeButton(null, null).create().show();
                    active.setChecked(false);
                }

                else if (checkSig == true){
                    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(DialerSettingActivity.this);
                    dlgAlert.setTitle(Html.fromHtml("<font color='#000'>Alert!</font>"));
                    dlgAlert.setMessage("Gesture Lock Screen is Your Default Lock Screen.If You Want To Set Pin Code Lock Screen Go To Gesture Lock Screen Settings And Remove Default Setting");
                    dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setNegativeButton(null, null).create().show();
                    active.setChecked(false);
                }

                else {
                    // The box has already toggled and saved its new state when this listener runs,
                    // so this reads the state just chosen rather than the old one.
                    isDefaultKeypad = sharedPrefs.getBoolean("keyPadDefaultSet", false);
                    if (isDefaultKeypad) {

                        // The PIN field can be edited only while this mode is the default.
                        edit_pref.setEnabled(true);

                        DialerSharedPreferencesUtil.setBoolean("DIALERISLOCK", true);
                        DialerLockscreen.getInstance(DialerSettingActivity.this).startLockscreenService();
                        Intent lockscreenActivity = new Intent(DialerSettingActivity.this, DialerLockscreenViewService.class);
                        startService(lockscreenActivity);

                        // This flag is what the boot receiver checks to start the dialer lock
                        // again.
                        SharedPreferences sharedPreferences = getSharedPreferences("spPin", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("spPin", true);
                        editor.apply();

                    } else {
                        edit_pref.setEnabled(false);

                        DialerSharedPreferencesUtil.setBoolean("DIALERISLOCK", false);
                        DialerLockscreen.getInstance(DialerSettingActivity.this).stopLockscreenService();
                        Intent lockscreenActivity = new Intent(DialerSettingActivity.this, DialerLockscreenViewService.class);
                        stopService(lockscreenActivity);

                        SharedPreferences sharedPreferences = getSharedPreferences("spPin", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("spPin", false);
                        editor.apply();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Value "2" opens the system wallpaper picker and accepts the choice, and "1" is accepted
        // as is. Any other value returns false, so the list keeps its old value.
        if (newValue.equals("2")) {
            startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
            return true;
        } else if (newValue.equals("1")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only reads the saved wallpaper choice into value. Returning false lets the list open its
        // own dialog.
        value = sharedPrefs.getString("keyPadWallpaper", "");
        value.equals("1");

        return false;
    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
