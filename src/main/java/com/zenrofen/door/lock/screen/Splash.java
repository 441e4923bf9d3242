/*
 * Shows a splash screen on the user's chosen background, then after three seconds opens
 * StartingActivity and finishes itself, so Back does not lead here.
 */
package com.zenrofen.door.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

public class Splash extends Activity {
    /**
     * Created with the activity on the main thread, so the delayed task runs there; onDestroy
     * passes null, which removes every pending callback and message.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spllash);

        RelativeLayout rlMain=findViewById(R.id.rlMain);

        // Same spId mapping as the other screens: 1 to 7 pick mbg1 to mbg7, 8 or no stored value
        // picks bg, and anything else keeps the layout's background.
        int pos=  getSharedPreferences("sp",MODE_PRIVATE).getInt("spId",8);
        if (pos==1)
            rlMain.setBackgroundResource(R.drawable.mbg1);
        else if (pos==2)
            rlMain.setBackgroundResource(R.drawable.mbg2);
        else if (pos==3)
            rlMain.setBackgroundResource(R.drawable.mbg3);
        else if (pos==4)
            rlMain.setBackgroundResource(R.drawable.mbg4);
        else if (pos==5)
            rlMain.setBackgroundResource(R.drawable.mbg5);
        else if (pos==6)
            rlMain.setBackgroundResource(R.drawable.mbg6);
        else if (pos==7)
            rlMain.setBackgroundResource(R.drawable.mbg7);
        else if (pos==8)
            rlMain.setBackgroundResource(R.drawable.bg);


        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(Splash.this, StartingActivity.class));
                finish();
            }
        }, 3000);

    }

    /** Leaving the splash before its 3 s pass cancels the opening of the home screen. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
