package com.zenrofen.door.lock.screen.AppLock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zenrofen.door.lock.screen.MainBgActivity;
import com.zenrofen.door.lock.screen.R;

/** Launch screen of the app lock: the saved background, then the app list after 3000 ms. */
public class SplashActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        findViewById(R.id.rlMain).setBackgroundResource(MainBgActivity.savedBackground(this, "sp", "spId"));

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, AppListActivity.class));
                finish();
            }
        }, 3000);
    }

    /** Leaving the splash before its 3 s pass cancels the routing. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
