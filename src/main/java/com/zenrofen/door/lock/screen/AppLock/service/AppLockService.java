/*
 * A Handler loop on the main thread re-posts run() every 1000 ms. onStartCommand removes any
 * pending run before posting a new one, so repeated starts do not create parallel loops. The field
 * front holds the last front package seen, and the lock opens only when the front changes to a
 * locked app, not on every tick while that app stays in front.
 */
package com.zenrofen.door.lock.screen.AppLock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zenrofen.dubu.lockscreenusingservice.service.DialerLockscreenViewService;

import java.util.Collections;
import java.util.Set;

/**
 * Looks every second at the app in front (UsageStatsManager) and, when a locked app comes to the
 * front, shows the PIN lock over it.
 */
public class AppLockService extends Service implements Runnable {
    private final Handler handler = new Handler();
    private String front;

    /**
     * Read by both the list screen and the polling loop. Returns an empty set when nothing is
     * saved.
     */
    public static Set<String> lockedApps(Context context) {
        return context.getSharedPreferences("appLock", MODE_PRIVATE).getStringSet("appLock", Collections.<String>emptySet());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(this);
        handler.post(this);
        return START_STICKY;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Only the last 10 s of events are read, and the latest ACTIVITY_RESUMED wins. If no
        // resume falls in that window, top keeps the previous front, so a quiet app stays
        // recorded.
        UsageEvents events = ((UsageStatsManager) getSystemService(USAGE_STATS_SERVICE)).queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = front;
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                top = event.getPackageName();
            }
        }
        // Example: front was the launcher and a locked app resumes, so top differs and is locked,
        // and the PIN service starts. The next tick finds the same resume event inside the 10 s
        // window, top equals front, and nothing more happens.
        if (top != null && !top.equals(front) && lockedApps(this).contains(top)) {
            startService(new Intent(this, DialerLockscreenViewService.class));
        }
        front = top;
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
