/*
 * Hosts the signature lock settings. It inflates the layout, puts SignatureSettingFragment into
 * fragment_content, adds a banner ad and paints the background chosen through "spId". On the first
 * run it seeds a default password and opens SignatureActivity to draw a new gesture, and a
 * FINISH_OK result from that screen leads on to SignaturePinActivity. On later runs it only starts
 * or stops the lock screen service to match the saved switch.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenrofen.dubu.lockscreenusingservice.service.SigLockscreenViewService;

public class SignatureSettingActivity extends Activity {
    /**
     * Key in the default shared preferences, read with default true, so a device that has no
     * stored value takes the first-run branch.
     */
    public static final String keyIsFirstTime = "keyIsFirstTime";
    private AdView adView;
    RelativeLayout rlMain;
    private String userPasswordKey = "password_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_signature);
        getFragmentManager().beginTransaction().replace(R.id.fragment_content, new SignatureSettingFragment()).commit();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();



        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();
        rlMain = findViewById(R.id.rlMain);
        // Background index from the private "sp" file, default 8: values 1 to 7 pick mbg1 to mbg7,
        // 8 picks bg, and any other value, such as 0 or 9, matches no branch and keeps the
        // layout's own background.
        int pos = getSharedPreferences("sp", MODE_PRIVATE).getInt("spId", 8);
        if (pos == 1) {
            rlMain.setBackgroundResource(R.drawable.mbg1);
        } else if (pos == 2) {
            rlMain.setBackgroundResource(R.drawable.mbg2);
        } else if (pos == 3) {
            rlMain.setBackgroundResource(R.drawable.mbg3);
        } else if (pos == 4) {
            rlMain.setBackgroundResource(R.drawable.mbg4);
        } else if (pos == 5) {
            rlMain.setBackgroundResource(R.drawable.mbg5);
        } else if (pos == 6) {
            rlMain.setBackgroundResource(R.drawable.mbg6);
        } else if (pos == 7) {
            rlMain.setBackgroundResource(R.drawable.mbg7);
        } else if (pos == 8) {
            rlMain.setBackgroundResource(R.drawable.bg);
        }
        boolean isFirstTime = pref.getBoolean(keyIsFirstTime, true);
        if (!isFirstTime) {
            // keyEnableLock is also the key of the fragment's lock checkbox; it defaults to true,
            // so the service is started when nothing has been saved yet.
            if (pref.getBoolean("keyEnableLock", true)) {
                startService(new Intent(this, SigLockscreenViewService.class));
            } else {
                stopService(new Intent(this, SigLockscreenViewService.class));
            }
        }
        if (isFirstTime) {
            // Writes the fixed "1234" under password_key before the gesture screen opens.
            editor.putString(this.userPasswordKey, "1234");
            editor.apply();
            Intent intent = new Intent(this, SignatureActivity.class);
            intent.putExtra("NEW_GESTURE", true);
            // Request code 1 is the value onActivityResult checks; NEW_GESTURE true marks
            // first-run setup, unlike the false the fragment sends.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result FINISH_OK for request 1 continues to PIN setup. Any other result leaves the
        // user on this screen.
        if (requestCode == 1 && resultCode == SignatureActivity.FINISH_OK) {
            startActivity(new Intent(this, SignaturePinActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the banner before super.onDestroy; the null check covers an onCreate that ended
        // before the banner was built.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
