/*
 * Robolectric tests of the app-lock feature: the splash delay, the list of launchable apps, and
 * AppLockService. Clicking a row in the list toggles that package in the saved lock set, and the
 * clicks start or stop the service. The service watches usage events and shows the PIN lock only
 * when a locked package comes to the front. next comes from HomeTest, and app and started come
 * from ScreenLockTest.
 */
package com.zenrofen.door.lock.screen.AppLock;

import static com.zenrofen.door.lock.screen.HomeTest.next;
import static com.zenrofen.door.lock.screen.ScreenLockTest.app;
import static com.zenrofen.door.lock.screen.ScreenLockTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrofen.door.lock.screen.AppLock.activity.AppListActivity;
import com.zenrofen.door.lock.screen.AppLock.activity.SplashActivity;
import com.zenrofen.door.lock.screen.AppLock.service.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The list is found as the first child of the content frame, so the lookup depends on the
     * ListView being the activity's root view.
     */
    static ListView appList(AppListActivity list) {
        return (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void splashOpensTheAppListAfterThreeSeconds() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advancing the main looper's clock by three seconds runs the splash's delayed launch, and
        // next then reads the started activity's class name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(AppListActivity.class.getName(), next(splash));
    }

    @Test
    public void launchableAppsAreListedAndTheirLocksKept() {
        // A fake launcher entry. Its nonLocalizedLabel is the text the list row holds, and the
        // loop below matches on that text.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Main";
        mail.nonLocalizedLabel = "Mail";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);
        AppListActivity list = Robolectric.setupActivity(AppListActivity.class);
        ListView apps = appList(list);
        // The row is found by its label, not by a fixed index, because other launcher entries may
        // also be listed.
        int position = -1;
        for (int i = 0; i < apps.getCount(); i++) {
            if (apps.getItemAtPosition(i).equals("Mail")) {
                position = i;
            }
        }
        apps.performItemClick(apps.getChildAt(position), position, position);
        // The first click stores the package in the lock set and starts the service. started()
        // reports started services by simple class name, as the bracketed string shows.
        assertEquals(Collections.singleton("com.example.mail"), AppLockService.lockedApps(app()));
        assertEquals("[AppLockService]", started().toString());

        // A fresh activity must restore the checked row from the saved set. The second click on
        // that row removes the package, and the emptied set stops the service.
        list = Robolectric.setupActivity(AppListActivity.class);
        apps = appList(list);
        assertTrue(apps.isItemChecked(position));
        apps.performItemClick(apps.getChildAt(position), position, position);
        assertTrue(AppLockService.lockedApps(app()).isEmpty());
        assertEquals(AppLockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aLockedAppInFrontIsCoveredByThePinLockAndAnotherIsNot() {
        // Seeds the lock set directly in the appLock preferences file under the appLock key, where
        // the service finds it.
        app().getSharedPreferences("appLock", 0).edit().putStringSet("appLock", Collections.singleton("com.example.mail")).commit();
        UsageStatsManager usage = (UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE);
        // startCommand(0, 1) delivers flags 0 and start id 1.
        Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        // Each event is stamped one millisecond in the past, so the next one-second poll sees it.
        // An unlocked package in front starts nothing.
        shadowOf(usage).addEvent("com.example.notes", System.currentTimeMillis() - 1, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", started().toString());
        shadowOf(usage).addEvent("com.example.mail", System.currentTimeMillis() - 1, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The locked package brings up the dialer PIN lock. A further second with the same app in
        // front must not start it a second time.
        assertEquals("[DialerLockscreenViewService]", started().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(started().contains("DialerLockscreenViewService"));
    }
}
