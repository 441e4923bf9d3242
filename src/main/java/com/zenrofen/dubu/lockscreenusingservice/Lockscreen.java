package com.zenrofen.dubu.lockscreenusingservice;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the screen-off service that LockscreenService is. The three locks share it, so
 * it stops only once none of their flags is on.
 */
public class Lockscreen {
    private final Context context;

    Lockscreen(Context context) {
        this.context = context;
    }

    public static Lockscreen getInstance(Context context) {
        return new Lockscreen(context);
    }

    public void startLockscreenService() {
        context.startService(new Intent(context, LockscreenService.class));
    }

    public void stopLockscreenService() {
        for (String flag : LockscreenService.FLAGS) {
            if (SharedPreferencesUtil.getBoolean(flag)) {
                return;
            }
        }
        context.stopService(new Intent(context, LockscreenService.class));
    }
}
