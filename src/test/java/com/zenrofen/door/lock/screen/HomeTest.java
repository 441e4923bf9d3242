package com.zenrofen.door.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDrawable;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void splashShowsSavedBackgroundThenOpensHomeAfterThreeSeconds() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.getSharedPreferences("sp", 0).edit().putInt("spId", 3).commit();
        splash = Robolectric.setupActivity(Splash.class);
        assertEquals(R.drawable.mbg3, shadowOf(splash.findViewById(R.id.rlMain).getBackground()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), next.getComponent().getClassName());
    }
}
