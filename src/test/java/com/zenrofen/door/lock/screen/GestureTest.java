/*
 * Robolectric tests of the letter lock. They cover recording a letter twice in SignatureActivity,
 * the four-digit backup PIN, the interstitial screen, the settings screen that enables the lock
 * and opens its editors, changing a letter, and SigLockscreenViewService unlocking by letter or
 * PIN. draw() builds strokes from corner arrays and then idles the looper so the overlay's
 * recognition runs. Storage permission is granted before each test, and the ad SDK's test mode is
 * switched off after each one. The lock helpers come from ScreenLockTest.
 */
package com.zenrofen.door.lock.screen;

import static com.zenrofen.door.lock.screen.HomeTest.next;
import static com.zenrofen.door.lock.screen.ScreenLockTest.app;
import static com.zenrofen.door.lock.screen.ScreenLockTest.flag;
import static com.zenrofen.door.lock.screen.ScreenLockTest.overlays;
import static com.zenrofen.door.lock.screen.ScreenLockTest.press;
import static com.zenrofen.door.lock.screen.ScreenLockTest.showLock;
import static com.zenrofen.door.lock.screen.ScreenLockTest.started;
import static com.zenrofen.door.lock.screen.ScreenLockTest.stopped;
import static com.zenrofen.door.lock.screen.ScreenLockTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import com.facebook.ads.AdSettings;
import com.zenrofen.dubu.lockscreenusingservice.SharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.SigLockscreenViewService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * Corners are x,y pairs in pad pixels. L runs down and then right across three corners; Z runs
     * right, diagonally down-left, then right across four.
     */
    static final int[] L = {60, 40, 60, 300, 240, 300};
    static final int[] Z = {40, 40, 260, 40, 40, 300, 260, 300};
    // The same letters drawn again a little differently, as a hand would.
    static final int[] L2 = {64, 44, 58, 296, 236, 304};
    static final int[] Z2 = {44, 36, 256, 44, 44, 296, 264, 304};

    /** Draws one stroke through the given corners, then waits for the pad to take the gesture. */
    static void draw(GestureOverlayView pad, int... corners) {
        // Every event shares this down time, and each move adds 10 ms, so the stroke has a steady
        // speed.
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        // Each side between two corners is split into 10 even moves. For L's first side, x stays
        // 60 while y goes 66, 92 and so on up to 300, since (300 - 40) / 10 = 26.
        for (int i = 2; i < corners.length; i += 2) {
            for (int step = 1; step <= 10; step++) {
                float x = corners[i - 2] + (corners[i] - corners[i - 2]) * step / 10f;
                float y = corners[i - 1] + (corners[i + 1] - corners[i - 1]) * step / 10f;
                // time += 10 is evaluated before the event is built, so the moves carry times
                // time+10, time+20 and so on.
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // last indexes the final x, so the up event lands on the last corner. For L, last is 4,
        // which gives (240, 300).
        int last = corners.length - 2;
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, corners[last], corners[last + 1], 0));
        // Two seconds of looper time let the overlay finish any delayed handling before the caller
        // checks titles or toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Before
    public void grantStorage() {
        // Granted up front so screens that check WRITE_EXTERNAL_STORAGE go ahead. The first test
        // shows the letter file still lands under getFilesDir.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noAds() {
        // Test mode is static state in the ad SDK, and some tests turn it on. Clearing it keeps
        // later tests on the path where no ad loads.
        AdSettings.setTestMode(false);
    }

    /**
     * NEW_GESTURE true records a fresh letter. False asks for the current letter before taking a
     * new one.
     */
    static SignatureActivity letter(boolean isNew) {
        return Robolectric.buildActivity(SignatureActivity.class,
                new Intent(app(), SignatureActivity.class).putExtra("NEW_GESTURE", isNew)).setup().get();
    }

    static GestureOverlayView pad(SignatureActivity activity) {
        return activity.findViewById(R.id.myGestureView);
    }

    static String title(SignatureActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.txtTitle);
    }

    static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void firstRunSavesALetterDrawnTwiceThenAPin() {
        SignatureSettingActivity settings = Robolectric.setupActivity(SignatureSettingActivity.class);
        // On first run, opening settings writes the default PIN 1234 and starts SignatureActivity
        // for a result with NEW_GESTURE set.
        assertEquals("1234", prefs().getString("password_key", null));
        Intent first = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertTrue(first.getBooleanExtra("NEW_GESTURE", false));

        SignatureActivity gesture = Robolectric.buildActivity(SignatureActivity.class, first).setup().get();
        assertEquals("Draw Letter", title(gesture));
        // A letter is saved only when drawn twice. A mismatching Z resets the screen to New
        // Letter, and then L followed by the slightly different L2 is accepted.
        draw(pad(gesture), L);
        assertEquals("Confirm Letter", title(gesture));
        draw(pad(gesture), Z);
        assertEquals("Letter not match", ShadowToast.getTextOfLatestToast());
        assertEquals("New Letter", title(gesture));
        draw(pad(gesture), L);
        draw(pad(gesture), L2);
        assertTrue(gesture.isFinishing());
        assertEquals(SignatureActivity.FINISH_OK, shadowOf(gesture).getResultCode());
        // The letter is written to a file under the app's files directory, and its path is kept
        // under keyPasswordFilePath.
        assertTrue(new java.io.File(prefs().getString(app().getString(R.string.keyPasswordFilePath), "")).isFile());
        assertTrue(prefs().getString(app().getString(R.string.keyPasswordFilePath), "").startsWith(app().getFilesDir().getPath()));
        assertEquals(InterstitialAdActivity.class.getName(), next(gesture));

        // Handing FINISH_OK back to settings moves the first run on to the backup PIN screen.
        shadowOf(settings).receiveResult(first, SignatureActivity.FINISH_OK, null);
        assertEquals(SignaturePinActivity.class.getName(), next(settings));
    }

    @Test
    public void backupPinMustHaveFourDigitsAndBeConfirmed() {
        SignaturePinActivity pin = Robolectric.setupActivity(SignaturePinActivity.class);
        View keypad = pin.getWindow().getDecorView();
        // press taps keys by their labels. Three digits and OK are refused, but the digits stay,
        // so pressing 4 makes 1234 and moves on to confirmation.
        press(keypad, "1", "2", "3", "OK");
        assertEquals("PinCode must have 4 digits", ShadowToast.getTextOfLatestToast());
        press(keypad, "4", "OK");
        assertEquals("Confirm PinCode", text(keypad, R.id.txtTitleLock));
        // A mismatching confirmation sends the screen back to the first entry.
        press(keypad, "5", "6", "7", "8", "OK");
        assertEquals("Wrong PinCode", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter PinCode", text(keypad, R.id.txtTitleLock));
        // Only after 4321 is entered and confirmed is it saved under password_key, replacing the
        // first-run default.
        press(keypad, "4", "3", "2", "1", "OK", "4", "3", "2", "1", "OK");
        assertEquals("4321", prefs().getString("password_key", null));
        assertTrue(pin.isFinishing());
        assertEquals(InterstitialAdActivity.class.getName(), next(pin));
    }

    @Test
    public void interstitialActivityClosesWhenNoAdLoadsOrOnceDismissed() {
        // Without test mode no ad loads, so the activity finishes right after setup. With test
        // mode it finishes once the looper has run the ad's callbacks.
        assertTrue(Robolectric.setupActivity(InterstitialAdActivity.class).isFinishing());
        AdSettings.setTestMode(true);
        InterstitialAdActivity ad = Robolectric.buildActivity(InterstitialAdActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void gestureSettingsEnableChangePasswordPreviewAndBackground() {
        // Clearing keyIsFirstTime skips the first-run flow, so opening settings does not start
        // SignatureActivity.
        prefs().edit().putBoolean("keyIsFirstTime", false).commit();
        SignatureSettingActivity settings = Robolectric.setupActivity(SignatureSettingActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_content);
        CheckBoxPreference enable = (CheckBoxPreference) fragment.findPreference("keyEnableLock");
        // Drains the earlier starts so that the later started() lists only what the clicks cause.
        started();
        // While spPin is set, enabling is refused with a dialog, and both the checkbox and spSig
        // stay off.
        flag("spPin", true);
        enable.performClick(fragment.getPreferenceScreen());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(enable.isChecked());
        assertFalse(flag("spSig"));
        flag("spPin", false);
        enable.performClick(fragment.getPreferenceScreen());
        assertTrue(enable.isChecked());
        assertTrue(flag("spSig"));
        // Enabling sets spSig and SIGISLOCK and starts LockscreenService and
        // SigLockscreenViewService in that order. The next click clears both flags and stops
        // LockscreenService.
        assertTrue(SharedPreferencesUtil.getBoolean("SIGISLOCK"));
        assertEquals("[LockscreenService, SigLockscreenViewService]", started().toString());
        enable.performClick(fragment.getPreferenceScreen());
        assertFalse(flag("spSig"));
        assertFalse(SharedPreferencesUtil.getBoolean("SIGISLOCK"));
        assertEquals("LockscreenService", stopped());

        fragment.findPreference("keyChangeGesture").performClick(fragment.getPreferenceScreen());
        Intent change = shadowOf(settings).getNextStartedActivity();
        // The change entry opens the letter screen with NEW_GESTURE false, so the current letter
        // is asked for first.
        assertFalse(change.getBooleanExtra("NEW_GESTURE", true));
        fragment.findPreference("keySetPassword").performClick(fragment.getPreferenceScreen());
        assertEquals(SignaturePinActivity.class.getName(), next(settings));
        fragment.findPreference("activate_bg").performClick(fragment.getPreferenceScreen());
        assertEquals(BgActivity.class.getName(), next(settings));
        // Preview starts only the lock view service, without LockscreenService.
        fragment.findPreference("preview").performClick(fragment.getPreferenceScreen());
        assertEquals("[SigLockscreenViewService]", started().toString());
    }

    @Test
    public void changingTheLetterAsksForTheCurrentOneFirst() {
        // Saves L as the current letter before the change flow begins.
        SignatureActivity gesture = letter(true);
        draw(pad(gesture), L);
        draw(pad(gesture), L2);
        gesture = letter(false);
        assertEquals("Draw Current Letter", title(gesture));
        // A wrong current letter keeps the screen asking. The right one moves on, and the new
        // letter is Z confirmed by Z2.
        draw(pad(gesture), Z);
        assertEquals("Wrong Letter", title(gesture));
        draw(pad(gesture), L);
        assertEquals("Draw New Letter", title(gesture));
        draw(pad(gesture), Z);
        draw(pad(gesture), Z2);
        assertTrue(gesture.isFinishing());
        // The change took effect: L is now refused as the current letter and Z is accepted.
        gesture = letter(false);
        draw(pad(gesture), L);
        assertEquals("Wrong Letter", title(gesture));
        draw(pad(gesture), Z);
        assertEquals("Draw New Letter", title(gesture));
    }

    @Test
    public void gestureLockOpensOnTheStoredLetterOrTheBackupPin() {
        SignatureActivity gesture = letter(true);
        draw(pad(gesture), L);
        draw(pad(gesture), L2);
        // The PIN is replaced after the letter is saved, so the lock's pin() returns 4321.
        prefs().edit().putString("password_key", "4321").commit();

        showLock(SigLockscreenViewService.class);
        // Idling lets the service add its overlay, and overlays() lists the views it shows.
        shadowOf(Looper.getMainLooper()).idle();
        View lock = overlays().get(0);
        GestureOverlayView lockPad = lock.findViewById(R.id.gestureViewLockSreen);
        draw(lockPad, Z);
        assertEquals("Wrong Letter", ShadowToast.getTextOfLatestToast());
        // The old PIN 1234 leaves the single overlay in place, while drawing L then removes it.
        press(lock, "1", "2", "3", "4", "OK");
        assertEquals(1, overlays().size());
        draw(lockPad, L);
        assertTrue(overlays().isEmpty());

        // A second lock session, this time opened by the backup PIN alone.
        showLock(SigLockscreenViewService.class);
        press(overlays().get(0), "4", "3", "2", "1", "OK");
        assertTrue(overlays().isEmpty());
    }
}
