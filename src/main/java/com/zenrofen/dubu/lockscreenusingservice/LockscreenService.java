package com.zenrofen.dubu.lockscreenusingservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenrofen.dubu.lockscreenusingservice.service.DialerLockscreenViewService;
import com.zenrofen.dubu.lockscreenusingservice.service.PatternLockscreenViewService;
import com.zenrofen.dubu.lockscreenusingservice.service.SigLockscreenViewService;

/**
 * Runs in the background while a lock is on. When the screen goes off it shows the lock screen of
 * each lock whose flag is set, so that the lock is there when the screen comes back on.
 */
public class LockscreenService extends Service {
    static final String[] FLAGS = {"DIALERISLOCK", "SIGISLOCK", "PATISLOCK"};
    private static final Class<?>[] VIEWS = {DialerLockscreenViewService.class, SigLockscreenViewService.class, PatternLockscreenViewService.class};

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < FLAGS.length; i++) {
                if (SharedPreferencesUtil.getBoolean(FLAGS[i])) {
                    startService(new Intent(context, VIEWS[i]));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
