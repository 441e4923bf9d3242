/*
 * Robolectric tests of the main screens: the splash's saved background and delay, the home
 * entries, menu and back button, the interstitial gate, and the background picker. next() and the
 * exit-prompt checks are kept here and shared with other test classes.
 */
package com.zenrofen.door.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.zenrofen.door.lock.screen.AppLock.activity.SplashActivity;
import com.zenrofen.door.lock.screen.HidePhotos.SplashScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Gives the class name of the next started activity, or for an implicit intent its action and
     * data joined by a space, or null if nothing was started. Each call consumes one intent, so
     * repeated calls step through the starts in order.
     */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName();
    }

    static int background(View view) {
        // Reads which drawable resource the background was created from, so tests compare resource
        // ids, not pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @After
    public void noAds() {
        // Test mode is static in the ad SDK, so it is cleared after each test to keep the no-ad
        // path for the next.
        AdSettings.setTestMode(false);
    }

    @Test
    public void splashShowsSavedBackgroundThenOpensHomeAfterThreeSeconds() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // With no saved choice the splash uses bg, and spId 3 selects mbg3 on the next launch.
        assertEquals(R.drawable.bg, background(splash.findViewById(R.id.rlMain)));
        splash.getSharedPreferences("sp", 0).edit().putInt("spId", 3).commit();
        splash = Robolectric.setupActivity(Splash.class);
        assertEquals(R.drawable.mbg3, background(splash.findViewById(R.id.rlMain)));
        // 2900 ms starts nothing. A further 200 ms passes the three-second mark, and then home is
        // started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartingActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeEntriesMenuAndBackOpenTheirScreens() {
        StartingActivity home = Robolectric.setupActivity(StartingActivity.class);
        // Entries and screens are paired by index, so each click must start the screen at the same
        // position.
        int[] entries = {R.id.llSL, R.id.llAL, R.id.llHP, R.id.llMBg};
        Class<?>[] screens = {ScreenLockStarting.class, SplashActivity.class, SplashScreen.class, MainBgActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        // Menu items 1 and 2 open the privacy-policy page and the store's developer page as VIEW
        // intents.
        shadowOf(home).clickMenuItem(1);
        assertEquals("android.intent.action.VIEW http://appmaker.example/p/privacy-policy.html", next(home));
        shadowOf(home).clickMenuItem(2);
        assertTrue(next(home).startsWith("android.intent.action.VIEW https://play.google.com/store/apps/developer"));
        // Back opens the exit prompt and leaves home running.
        home.onBackPressed();
        assertEquals(DialogActivity.class.getName(), next(home));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void aLoadedInterstitialOpensTheEntryOnlyOnceDismissed() {
        // With a test ad loaded, the click starts nothing until the looper runs the ad's
        // callbacks. After that the chosen entry opens.
        AdSettings.setTestMode(true);
        StartingActivity home = Robolectric.setupActivity(StartingActivity.class);
        home.findViewById(R.id.llHP).performClick();
        assertNull(next(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), next(home));
    }

    @Test
    public void mainBackgroundPickIsSavedAndShownOnResume() {
        // Home is paused so the later onResume reloads the stored background, as a return from the
        // picker would.
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().pause().get();
        MainBgActivity mainBg = Robolectric.setupActivity(MainBgActivity.class);
        GridLayout grid = mainBg.findViewById(R.id.gridBg);
        // The picker offers 8 backgrounds and stores the child index plus one: index 4 saves spId
        // 5. It finishes after a pick.
        assertEquals(8, grid.getChildCount());
        grid.getChildAt(4).performClick();
        assertEquals(5, mainBg.getSharedPreferences("sp", 0).getInt("spId", 0));
        assertTrue(mainBg.isFinishing());
        home.onResume();
        assertEquals(R.drawable.mbg5, background(home.findViewById(R.id.rlMain)));
        // Index 7, the last child, stores 8. The picker, already finishing, still handles the
        // click.
        grid.getChildAt(7).performClick();
        assertEquals(8, mainBg.getSharedPreferences("sp", 0).getInt("spId", 0));
    }

    /** Quit and Cancel close the prompt (Quit with the app below it), More Apps opens the store. */
    public static void exitPromptQuitsCancelsAndOpensMoreApps(Class<? extends Activity> promptClass) {
        // More Apps opens the store and Cancel finishes the prompt. A new prompt is set up for
        // Quit because the first one is already finishing.
        Activity prompt = Robolectric.setupActivity(promptClass);
        prompt.findViewById(R.id.btnMoreApp).performClick();
        assertTrue(next(prompt).startsWith("android.intent.action.VIEW https://play.google.com/store/apps/developer"));
        prompt.findViewById(R.id.btnCancel).performClick();
        assertTrue(prompt.isFinishing());
        prompt = Robolectric.setupActivity(promptClass);
        prompt.findViewById(R.id.btnQuit).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void exitPromptQuitsCancelsAndOpensMoreApps() {
        exitPromptQuitsCancelsAndOpensMoreApps(DialogActivity.class);
    }

    @Test
    public void exitPromptShowsTheNativeAdOnlyWhenOneLoads() {
        DialogActivity prompt = Robolectric.setupActivity(DialogActivity.class);
        // Without test mode the native-ad views are absent. With it, the title and button show the
        // SDK's test advertiser values.
        assertNull(prompt.findViewById(R.id.native_ad_title));
        AdSettings.setTestMode(true);
        prompt = Robolectric.setupActivity(DialogActivity.class);
        assertEquals("Test advertiser", ((TextView) prompt.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) prompt.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }
}
