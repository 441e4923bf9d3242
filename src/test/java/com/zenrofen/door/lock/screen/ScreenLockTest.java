/*
 * Robolectric tests of the lock settings screens, the PIN lock overlay, the background picker and
 * the boot and screen-off receivers, plus static helpers that PatternTest also uses. flag reads
 * and writes one boolean per preference file, started and stopped drain Robolectric's records of
 * service starts and stops, overlays finds the lock windows, showLock creates and starts a lock
 * service directly and press taps keypad keys by label. Because started and stopped consume what
 * they return, a test calls started() once to discard earlier starts before the step it checks.
 */
package com.zenrofen.door.lock.screen;

import static com.zenrofen.door.lock.screen.HomeTest.background;
import static com.zenrofen.door.lock.screen.HomeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zenrofen.dubu.lockscreenusingservice.LockscreenService;
import com.zenrofen.dubu.lockscreenusingservice.SharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.DialerLockscreenViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void flag(String file, boolean value) {
        // The file and the key share one name; mode 0 is private, and commit writes at once so a
        // read right after sees the value.
        app().getSharedPreferences(file, 0).edit().putBoolean(file, value).commit();
    }

    static boolean flag(String file) {
        // An absent key reads as false.
        return app().getSharedPreferences(file, 0).getBoolean(file, false);
    }

    /** Names of the services started since the last call, in order. */
    public static List<String> started() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes one intent from the application's record, so the
        // loop empties it and a second call returns an empty list.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            // The greedy regex drops everything up to the last dot, so
            // ".service.PatternLockscreenViewService" becomes "PatternLockscreenViewService".
            names.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    static String stopped() {
        // Takes only the oldest stop not yet read; null means none is left.
        Intent intent = shadowOf(app()).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void click(PreferenceActivity activity, String key) {
        // Runs the preference's own onClick and then its click listener, as a tap on its row
        // would.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
    }

    /** The lock screens on show. */
    static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        // The shadow window manager lists every view added to it; only windows of overlay type are
        // kept, so a lock that removes its view leaves the list empty.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    static <T extends Service> T showLock(Class<T> lock) {
        // Robolectric records a startService call without running the service, so this builds it,
        // runs onCreate, then onStartCommand with flags 0 and start id 1, and returns the live
        // instance.
        return Robolectric.buildService(lock).create().startCommand(0, 1).get();
    }

    /** Presses keypad keys, by their text, on the lock screen in front. */
    static void press(View lock, String... keys) {
        for (String key : keys) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any text containing the key, ignoring case, so the exact
            // comparison below keeps "1" from also pressing a key whose text only contains it.
            lock.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // Every match is cast to TextView, so the search must hit only text views.
                if (((TextView) view).getText().toString().equals(key)) {
                    view.performClick();
                }
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsOpenTheirSettingsAndUpGoesHome() {
        ScreenLockStarting screenLock = Robolectric.setupActivity(ScreenLockStarting.class);
        TabLayout tabs = screenLock.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pattern Lock", tabs.getTabAt(0).getText());
        assertEquals("Gesture Lock", tabs.getTabAt(1).getText());
        assertEquals("Pin Lock", tabs.getTabAt(2).getText());
        ViewPager pager = screenLock.findViewById(R.id.viewPager);
        int[] texts = {R.id.tvPattern, R.id.tvSignature, R.id.tvPin};
        Class<?>[] settings = {PatternSettingActivity.class, SignatureSettingActivity.class, DialerSettingActivity.class};
        for (int i = 0; i < texts.length; i++) {
            // The arrays pair by index: page i holds the text view that opens the i-th settings
            // class.
            pager.setCurrentItem(i);
            screenLock.findViewById(texts[i]).performClick();
            assertEquals(settings[i].getName(), next(screenLock));
        }
        // Up goes to the parent that the manifest names (Robolectric does not carry out navigateUpTo).
        assertTrue((screenLock.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(StartingActivity.class.getName(), screenLock.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void pinCodeMustHaveFourDigitsAndIsKeptInIdValue() {
        DialerSettingActivity settings = Robolectric.setupActivity(DialerSettingActivity.class);
        EditTextPreference pinCode = (EditTextPreference) settings.findPreference("keyPadPinCode");
        // The change listener is called directly, as confirming the dialog would; a four-digit
        // value is saved under idValue in the idValue file.
        pinCode.getOnPreferenceChangeListener().onPreferenceChange(pinCode, "5678");
        assertEquals("5678", app().getSharedPreferences("idValue", 0).getString("idValue", null));
        // A two-digit code is expected to be rejected with a toast and an emptied field, leaving
        // 5678 stored.
        pinCode.getOnPreferenceChangeListener().onPreferenceChange(pinCode, "12");
        assertEquals("Please enter Four digit code", ShadowToast.getTextOfLatestToast());
        assertEquals("", pinCode.getText());
        assertEquals("5678", app().getSharedPreferences("idValue", 0).getString("idValue", null));
    }

    @Test
    public void pinLockAsDefaultStartsAndStopsTheLock() {
        DialerSettingActivity settings = Robolectric.setupActivity(DialerSettingActivity.class);
        // This call also drains starts from the activity's setup, so the list read after the click
        // holds only that click's services.
        assertFalse(started().contains("DialerLockscreenViewService"));
        click(settings, "keyPadDefaultSet");
        assertTrue(SharedPreferencesUtil.getBoolean("DIALERISLOCK"));
        assertTrue(flag("spPin"));
        assertEquals("[LockscreenService, DialerLockscreenViewService]", started().toString());
        // Opening the settings again keeps the lock on.
        Robolectric.setupActivity(DialerSettingActivity.class);
        assertTrue(SharedPreferencesUtil.getBoolean("DIALERISLOCK"));
        // A second click turns the default off and stops both services, the screen-off service
        // first.
        click(settings, "keyPadDefaultSet");
        assertFalse(SharedPreferencesUtil.getBoolean("DIALERISLOCK"));
        assertFalse(flag("spPin"));
        assertEquals("LockscreenService", stopped());
        assertEquals("DialerLockscreenViewService", stopped());
    }

    @Test
    public void pinLockAsDefaultIsRefusedWhileAnotherLockIsDefault() {
        // Another lock's default flag set beforehand makes the click show a dialog and leave every
        // PIN flag off.
        flag("spSig", true);
        DialerSettingActivity settings = Robolectric.setupActivity(DialerSettingActivity.class);
        click(settings, "keyPadDefaultSet");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(((CheckBoxPreference) settings.findPreference("keyPadDefaultSet")).isChecked());
        assertFalse(flag("spPin"));
        assertFalse(SharedPreferencesUtil.getBoolean("DIALERISLOCK"));
    }

    @Test
    public void pinSettingsPreviewBackgroundAndWallpaper() {
        DialerSettingActivity settings = Robolectric.setupActivity(DialerSettingActivity.class);
        // Discards starts from setting up the activity, so only the preview's start is counted.
        started();
        click(settings, "keyPadPreview");
        assertEquals("[DialerLockscreenViewService]", started().toString());
        click(settings, "activate_bg");
        assertEquals(BgActivity.class.getName(), next(settings));
        Preference wallpaper = settings.findPreference("keyPadWallpaper");
        // The listener is expected to accept "2" and launch the wallpaper picker, read back
        // through next.
        assertTrue(wallpaper.getOnPreferenceChangeListener().onPreferenceChange(wallpaper, "2"));
        assertEquals(Intent.ACTION_SET_WALLPAPER + " null", next(settings));
    }

    @Test
    public void screenOffShowsThePinLockWhichTheRightPinRemoves() {
        SharedPreferencesUtil.setBoolean("DIALERISLOCK", true);
        Robolectric.buildService(LockscreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must run before the started list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[DialerLockscreenViewService]", started().toString());

        // The start recorded above did not run the service, so showLock creates it to get the
        // overlay.
        DialerLockscreenViewService lock = showLock(DialerLockscreenViewService.class);
        View view = overlays().get(0);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) view.getLayoutParams()).type);
        assertEquals(View.GONE, view.findViewById(R.id.gestureViewLockSreen).getVisibility());
        press(view, "1", "2", "3", "5", "OK");
        assertEquals("Wrong PinCode", ShadowToast.getTextOfLatestToast());
        // A wrong PIN is expected to clear the entered digits and leave the overlay up.
        assertEquals("", text(view, R.id.textViewPassword));
        assertEquals(1, overlays().size());
        press(view, "1", "2", "9", "Clear", "3", "4", "5", "OK");
        assertTrue(overlays().isEmpty());
        // Accepting the PIN removes the overlay and the service stops itself.
        assertTrue(shadowOf(lock).isStoppedBySelf());
    }

    @Test
    public void theLockAcceptsTheStoredPinOnly() {
        // The PIN lives under the idValue key of the idValue file, where the settings screen
        // writes it.
        app().getSharedPreferences("idValue", 0).edit().putString("idValue", "2468").commit();
        showLock(DialerLockscreenViewService.class);
        press(overlays().get(0), "1", "2", "3", "4", "OK");
        assertEquals(1, overlays().size());
        press(overlays().get(0), "2", "4", "6", "8", "OK");
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void lockBackgroundIsPickedApartFromTheAppBackground() {
        BgActivity bg = Robolectric.setupActivity(BgActivity.class);
        ((GridLayout) bg.findViewById(R.id.gridBg)).getChildAt(1).performClick();
        assertTrue(bg.isFinishing());
        // Read with 8 as the default, this holds both when spId was never written and when it is
        // 8, so the pick leaves the app background key unset or at 8.
        assertEquals(8, app().getSharedPreferences("sp", 0).getInt("spId", 8));
        showLock(DialerLockscreenViewService.class);
        // The lock's background follows the pick: child 1 is expected to give mbg2.
        assertEquals(R.drawable.mbg2, background(overlays().get(0)));
    }

    @Test
    public void bootRestartsEachLockWhoseFlagIsSet() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // With no lock flag set, boot starts nothing.
        assertEquals("[]", started().toString());
        flag("spPin", true);
        flag("spPat", true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Each set flag restarts the screen-off service once, so two flags give two starts of the
        // same service.
        assertEquals("[LockscreenService, LockscreenService]", started().toString());
    }

    @Test
    public void theSharedScreenOffServiceStopsOnlyWhenNoLockIsOn() {
        SharedPreferencesUtil.setBoolean("SIGISLOCK", true);
        // With another lock still on, stopping from the PIN lock stops nothing.
        com.zenrofen.dubu.lockscreenusingservice.DialerLockscreen.getInstance(app()).stopLockscreenService();
        assertNull(stopped());
        SharedPreferencesUtil.setBoolean("SIGISLOCK", false);
        com.zenrofen.dubu.lockscreenusingservice.SigLockscreen.getInstance(app()).stopLockscreenService();
        assertEquals("LockscreenService", stopped());
    }
}
