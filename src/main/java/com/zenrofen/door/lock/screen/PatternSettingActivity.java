/*
 * Each preference key is wired in onCreate: the default switch goes to onPreferenceChange and the
 * other three go to onPreferenceClick. Changing the default writes the PATISLOCK flag first, then
 * starts or stops the shared screen-off service and the pattern lock view, and writes spPat last.
 * Returning false from onPreferenceChange leaves the switch in its old state.
 */
package com.zenrofen.door.lock.screen;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.zenrofen.dubu.lockscreenusingservice.PatternLockscreen;
import com.zenrofen.dubu.lockscreenusingservice.SharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.PatternLockscreenViewService;

/**
 * Settings of the pattern lock (R.xml.pattern_settings), like those of the PIN and gesture locks:
 * set as default (refused while the gesture or PIN lock is default), set the pattern, preview and
 * the lock background. Default and preview need a pattern first.
 */
public class PatternSettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pattern_settings);
        findPreference("keyPatDefaultSet").setOnPreferenceChangeListener(this);
        findPreference("keyPatSet").setOnPreferenceClickListener(this);
        findPreference("keyPatPreview").setOnPreferenceClickListener(this);
        findPreference("activate_bg").setOnPreferenceClickListener(this);
    }

    /**
     * Shows the toast itself, so callers only need to test the result.
     */
    private boolean hasPattern() {
        if (PatternActivity.storedPattern(this).isEmpty()) {
            Toast.makeText(this, "Please Set Pattern First", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Unknown keys fall through. Returning true marks every click here as handled.
        switch (preference.getKey()) {
            case "keyPatSet":
                startActivity(new Intent(this, PatternActivity.class));
                break;
            case "keyPatPreview":
                if (hasPattern()) {
                    // Preview opens the real lock overlay straight away without changing any flag.
                    startService(new Intent(this, PatternLockscreenViewService.class));
                }
                break;
            case "activate_bg":
                startActivity(new Intent(this, BgActivity.class));
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The gesture lock is checked before the PIN lock, so if both are on the alert names
        // Gesture. This check runs on every change, including turning the switch off.
        String other = getSharedPreferences("spSig", MODE_PRIVATE).getBoolean("spSig", false) ? "Gesture"
                : getSharedPreferences("spPin", MODE_PRIVATE).getBoolean("spPin", false) ? "Pin Code" : null;
        if (other != null) {
            new AlertDialog.Builder(this).setTitle("Alert!")
                    .setMessage(other + " Lock Screen is Your Default Lock Screen.If You Want To Set Pattern Lock Screen Go To "
                            + other + " Lock Screen Settings And Remove Default Setting")
                    .setPositiveButton("Ok", null).show();
            return false;
        }
        // Turning the switch off needs no pattern. Turning it on without a saved pattern is
        // refused and the switch stays off.
        boolean isDefault = (Boolean) newValue;
        if (isDefault && !hasPattern()) {
            return false;
        }
        // The flag is written before stopLockscreenService, which stops the shared service only
        // when every flag is off. Clearing PATISLOCK first therefore lets the service stop when
        // the other locks are off too.
        SharedPreferencesUtil.setBoolean("PATISLOCK", isDefault);
        Intent lockscreen = new Intent(this, PatternLockscreenViewService.class);
        if (isDefault) {
            PatternLockscreen.getInstance(this).startLockscreenService();
            startService(lockscreen);
        } else {
            PatternLockscreen.getInstance(this).stopLockscreenService();
            stopService(lockscreen);
        }
        // BootUpReceiver reads this spPat flag to restart the pattern lock after boot.
        getSharedPreferences("spPat", MODE_PRIVATE).edit().putBoolean("spPat", isDefault).apply();
        return true;
    }
}
