/*
 * On any broadcast it receives, without checking the action, reads three mode flags, each stored
 * under its own name in a private file of that name, and starts the lock service of each mode
 * whose flag is true.
 */
package com.zenrofen.door.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenrofen.dubu.lockscreenusingservice.DialerLockscreen;
import com.zenrofen.dubu.lockscreenusingservice.PatternLockscreen;
import com.zenrofen.dubu.lockscreenusingservice.SigLockscreen;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing file or key reads as false, so nothing starts until a settings screen has
        // saved a flag.
        SharedPreferences sharedPreferencesPat = context.getSharedPreferences("spPat", Context.MODE_PRIVATE);
        boolean checkPattern = sharedPreferencesPat.getBoolean("spPat", false);

        SharedPreferences sharedPreferencesSig = context.getSharedPreferences("spSig", Context.MODE_PRIVATE);
        boolean checkSig = sharedPreferencesSig.getBoolean("spSig", false);

        SharedPreferences sharedPreferencesPin = context.getSharedPreferences("spPin", Context.MODE_PRIVATE);
        boolean checkPin = sharedPreferencesPin.getBoolean("spPin", false);

        // These are separate ifs, not else-if, so if several flags were true each of those
        // services would be started.
        if (checkPattern == true){
            PatternLockscreen.getInstance(context).startLockscreenService();
        }

        if (checkSig == true){
            SigLockscreen.getInstance(context).startLockscreenService();
        }

        if (checkPin == true){
            DialerLockscreen.getInstance(context).startLockscreenService();
        }
    }
}
