/*
 * Shows the lock-type settings screen: a toolbar with a home indicator, and a tab strip bound to a
 * pager of three fragments (pattern, gesture and PIN, in that order). The background is picked in
 * onCreate from an integer stored under spId in the private "sp" preferences.
 */
package com.zenrofen.door.lock.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

public class ScreenLockStarting extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    Toolbar toolbar;
    LinearLayout rlMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock_starting);

        rlMain = findViewById(R.id.rlMain);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so both calls apply to
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);

        // The order of addFragment calls gives the page and tab order: pattern first, PIN last.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new PatternLockFragment(), "Pattern Lock");
        viewPagerAdapter.addFragment(new GestureLockFragment(), "Gesture Lock");
        viewPagerAdapter.addFragment(new PinCodeFragment(), "Pin Lock");

        // The adapter must be set before setupWithViewPager so that the tabs are built from its
        // pages.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);


        SharedPreferences sharedPreferences1 = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // The default 8 selects the plain bg drawable. Values 1 to 7 select mbg1 to mbg7, so a
        // stored 3 gives mbg3. Any other value leaves the background set by the layout.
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
}
