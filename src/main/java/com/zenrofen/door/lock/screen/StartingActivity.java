/*
 * Serves as the home hub. Four tiles open ScreenLockStarting, SplashActivity from the AppLock
 * package, SplashScreen from the HidePhotos package and MainBgActivity, each behind the same
 * interstitial ad. One interstitial is loaded in onCreate and shared: a click shows it when it is
 * ready and otherwise opens the target at once, and a listener attached on every click reloads the
 * ad and opens the target when the ad is dismissed. A banner, an animated image and the stored
 * background fill the screen, Back opens DialogActivity, and the options menu opens two web pages.
 */
package com.zenrofen.door.lock.screen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrofen.door.lock.screen.AppLock.activity.SplashActivity;
import com.zenrofen.door.lock.screen.HidePhotos.SplashScreen;

public class StartingActivity extends AppCompatActivity {
    private AdView adView;
    /**
     * Shared by all four tiles; each click replaces its listener, so the tile clicked last decides
     * which screen follows a dismissal.
     */
    private InterstitialAd interstitialAd;
    ImageView ivAnim;
    LinearLayout llAL;
    LinearLayout llHP;
    LinearLayout llMBg;
    LinearLayout llSL;
    RelativeLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        llSL = findViewById(R.id.llSL);
        llAL = findViewById(R.id.llAL);
        llHP = findViewById(R.id.llHP);
        llMBg = findViewById(R.id.llMBg);
        this.ivAnim = findViewById(R.id.ivAnim);
        this.rlMain = findViewById(R.id.rlMain);


        adView = new AdView(this, getResources().getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

// Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

// Request an ad
        adView.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_ad_id));

// Load an ad
        interstitialAd.loadAd();

        // Glide ties this load to the activity's lifecycle, so the request stops when the activity
        // is destroyed.
        Glide.with(this).load(R.drawable.animation).into(this.ivAnim);
        // Sets the background here and again in onResume; values outside 1 to 8 match no branch
        // and keep the layout's background.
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
        // Shows the ad if one is loaded and otherwise opens ScreenLockStarting at once; the
        // listener set after that repeats the navigation on dismissal, so the ad path still
        // reaches the screen.
        llSL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    Intent intent = new Intent(StartingActivity.this, ScreenLockStarting.class);
                    startActivity(intent);
                }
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
                        // Reloading before navigating keeps ads coming for later clicks, because
                        // after onCreate this interstitial is loaded only here and in the other
                        // dismissal callbacks.
                        interstitialAd.loadAd();
                        Intent intent = new Intent(StartingActivity.this, ScreenLockStarting.class);
                        startActivity(intent);
                    }
                });
            }
        });


        // Same ad gate as llSL, leading to SplashActivity from the AppLock package.
        llAL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    Intent intent1 = new Intent(StartingActivity.this, SplashActivity.class);
                    startActivity(intent1);
                }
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
                        Intent intent1 = new Intent(StartingActivity.this, SplashActivity.class);
                        startActivity(intent1);

                    }
                });
            }

        });

        // Same ad gate, leading to SplashScreen from the HidePhotos package.
        llHP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                } else {
                    Intent intent1 = new Intent(StartingActivity.this, SplashScreen.class);
                    startActivity(intent1);
                }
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
                        Intent intent1 = new Intent(StartingActivity.this, SplashScreen.class);
                        startActivity(intent1);

                    }
                });
            }
        });


        // Same ad gate, leading to MainBgActivity; when the user comes back, onResume repaints the
        // background from spId.
        llMBg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(StartingActivity.this, MainBgActivity.class);
                    startActivity(intent);
                }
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
                        Intent intent = new Intent(StartingActivity.this, MainBgActivity.class);
                        startActivity(intent);

                    }
                });
            }
        });
    }

    /**
     * Does not call super, so Back never closes this screen directly; it opens DialogActivity on
     * top instead.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, DialogActivity.class));
    }


    @Override
    protected void onDestroy() {
        // Destroys both ads before super.onDestroy; the null checks cover an onCreate that ended
        // before they were built.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Adds two items with ids 1 and 2, which onOptionsItemSelected matches by number; Menu.NONE
     * gives them no group and no set order.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, "Privacy Policy");
        menu.add(Menu.NONE, 2, Menu.NONE, "Sponsored Apps");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each id opens a web page through ACTION_VIEW, which leaves the choice of app to the system;
     * every id then also passes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example/p/privacy-policy.html")));
                break;
            case 2:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-reads spId on every resume, so a background chosen while another screen was in front
     * shows on return; it uses the same mapping as onCreate and runs before super.onResume.
     */
    protected void onResume() {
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
        super.onResume();
    }
}
