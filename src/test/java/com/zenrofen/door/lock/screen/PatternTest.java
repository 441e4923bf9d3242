/*
 * Robolectric tests of the pattern lock: setting a pattern in PatternActivity, the pattern
 * settings screen, and unlocking the pattern overlay. draw synthesises one touch stroke over the
 * grid, and setPattern draws the same dots twice to pass both the draw and the confirm steps. The
 * tests read toasts, preferences and recorded service starts through the helpers of
 * ScreenLockTest, whose started() empties its record on each call.
 */
package com.zenrofen.door.lock.screen;

import static com.zenrofen.door.lock.screen.HomeTest.next;
import static com.zenrofen.door.lock.screen.ScreenLockTest.app;
import static com.zenrofen.door.lock.screen.ScreenLockTest.click;
import static com.zenrofen.door.lock.screen.ScreenLockTest.flag;
import static com.zenrofen.door.lock.screen.ScreenLockTest.overlays;
import static com.zenrofen.door.lock.screen.ScreenLockTest.showLock;
import static com.zenrofen.door.lock.screen.ScreenLockTest.started;
import static com.zenrofen.door.lock.screen.ScreenLockTest.stopped;
import static com.zenrofen.door.lock.screen.ScreenLockTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;

import com.zenrofen.dubu.lockscreenusingservice.SharedPreferencesUtil;
import com.zenrofen.dubu.lockscreenusingservice.service.PatternLockscreenViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {
    /** Drags a finger across the given dots (0 to 8, row by row) of the grid in the window. */
    static void draw(View window, int... dots) {
        PatternView grid = window.findViewById(R.id.patternView);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot d sits in column d % 3 and row d / 3, and (k * 2 + 1) / 6 is the centre of third
            // k; dot 5 gives x = width * 5/6 and y = height * 3/6.
            float x = grid.getWidth() * (dots[i] % 3 * 2 + 1) / 6f, y = grid.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares the stroke's down time and its event time grows 1 ms per dot, so
            // the grid sees one gesture; with no dots nothing is dispatched.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            if (i == dots.length - 1) {
                // The finger lifts on the last dot, one millisecond after the last move, which
                // ends the stroke.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    static PatternActivity setPattern(int... dots) {
        PatternActivity pattern = Robolectric.setupActivity(PatternActivity.class);
        // The first stroke is the entry and the second the confirmation; a matching pair is
        // expected to finish the activity.
        draw(pattern.getWindow().getDecorView(), dots);
        draw(pattern.getWindow().getDecorView(), dots);
        return pattern;
    }

    @Test
    public void patternIsDrawnTwiceWithAtLeastFourDots() {
        PatternActivity pattern = Robolectric.setupActivity(PatternActivity.class);
        View window = pattern.getWindow().getDecorView();
        // Three dots are too few and are expected to be rejected with a toast before any
        // confirmation step.
        draw(window, 0, 1, 2);
        assertEquals("Connect at least 4 dots", ShadowToast.getTextOfLatestToast());
        draw(window, 0, 1, 2, 5);
        assertEquals("Confirm Pattern", text(window, R.id.txtTitle));
        // A confirmation that differs in its last dot sends the screen back to the first drawing
        // step.
        draw(window, 0, 1, 2, 4);
        assertEquals("Pattern not match", ShadowToast.getTextOfLatestToast());
        assertEquals("Draw Pattern", text(window, R.id.txtTitle));
        assertFalse(pattern.isFinishing());
        assertTrue(setPattern(6, 3, 0, 4, 8).isFinishing());
        // The stored form is the dot numbers joined in drawing order.
        assertEquals("63048", PatternActivity.storedPattern(app()));
    }

    @Test
    public void patternSettingsDefaultPreviewPatternAndBackground() {
        PatternSettingActivity settings = Robolectric.setupActivity(PatternSettingActivity.class);
        CheckBoxPreference isDefault = (CheckBoxPreference) settings.findPreference("keyPatDefaultSet");
        click(settings, "keyPatDefaultSet");
        assertEquals("Please Set Pattern First", ShadowToast.getTextOfLatestToast());
        click(settings, "keyPatPreview");
        // With no pattern saved, the preview starts no service.
        assertEquals("[]", started().toString());
        assertFalse(isDefault.isChecked());

        setPattern(0, 1, 2, 5, 8);
        // With the spSig flag on, making the pattern lock default is refused with a dialog and
        // spPat stays off.
        flag("spSig", true);
        click(settings, "keyPatDefaultSet");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(isDefault.isChecked());
        assertFalse(flag("spPat"));
        flag("spSig", false);
        click(settings, "keyPatDefaultSet");
        assertTrue(isDefault.isChecked());
        assertTrue(flag("spPat"));
        assertTrue(SharedPreferencesUtil.getBoolean("PATISLOCK"));
        // The earlier started() call emptied the record, so only this click's two services appear,
        // in start order.
        assertEquals("[LockscreenService, PatternLockscreenViewService]", started().toString());
        click(settings, "keyPatDefaultSet");
        assertFalse(flag("spPat"));
        assertEquals("LockscreenService", stopped());
        assertEquals("PatternLockscreenViewService", stopped());

        click(settings, "keyPatPreview");
        assertEquals("[PatternLockscreenViewService]", started().toString());
        click(settings, "keyPatSet");
        assertEquals(PatternActivity.class.getName(), next(settings));
        click(settings, "activate_bg");
        assertEquals(BgActivity.class.getName(), next(settings));
    }

    @Test
    public void patternLockOpensOnTheStoredPatternOnly() {
        setPattern(0, 1, 2, 5, 8);
        showLock(PatternLockscreenViewService.class);
        // Running the main looper's pending work lets the service finish showing its overlay
        // before the stroke is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        draw(overlays().get(0), 0, 1, 2, 5);
        assertEquals("Wrong Pattern", ShadowToast.getTextOfLatestToast());
        assertEquals(1, overlays().size());
        draw(overlays().get(0), 0, 1, 2, 5, 8);
        assertTrue(overlays().isEmpty());
    }
}
