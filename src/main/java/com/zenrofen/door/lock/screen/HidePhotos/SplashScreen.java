/*
 * Shows a themed splash for 3000 ms, then routes to one of three screens and finishes itself. The
 * background is picked from the "spId" preference. The route uses two stored values read in
 * onCreate: the "spCount" first-use flag and the saved security answer. First use goes to
 * ForgotPasswordActivity; later, an empty saved answer goes to SecurityQuestionActivity, and any
 * other answer goes to LoginActivity.
 */
package com.zenrofen.door.lock.screen.HidePhotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.zenrofen.door.lock.screen.R;

public class SplashScreen extends Activity {
    /**
     * Created on the main thread, so the delayed routing Runnable also runs there; onDestroy uses
     * this same handler to cancel it.
     */
    private final Handler handler = new Handler();
    boolean isFirstTime = true;
    String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        RelativeLayout rlMain = findViewById(R.id.rlMain);

        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Same preference file and default of 8 as the security-question screen, so both show the
        // same background.
        int spId = sp.getInt("spId", 8);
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


        SharedPreferences sharedPreferences = getSharedPreferences("spCount", Context.MODE_PRIVATE);
        // Defaults to true when never written; SecurityQuestionActivity sets it to false once an
        // answer is saved.
        isFirstTime = sharedPreferences.getBoolean("spCount", true);
        SharedPreferences spAnswer = getSharedPreferences("spAnswer", Context.MODE_PRIVATE);
        answer = spAnswer.getString("spAnswer", "");


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Both values were read before posting, so a change made during the 3 s wait is
                // not seen here.
                if (isFirstTime) {
                    Intent intent = new Intent(SplashScreen.this, ForgotPasswordActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    // The flag is cleared but no answer is stored, so the question must be set up
                    // again.
                    if (answer.equals("")) {
                        Intent intent = new Intent(SplashScreen.this, SecurityQuestionActivity.class);
                        startActivity(intent);
                        finish();

                    } else {

                        Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }

            }
        }, 3000);


    }

    /** Leaving the splash before its 3 s pass cancels the routing. */
    @Override
    protected void onDestroy() {
        // A null token matches every pending Runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
