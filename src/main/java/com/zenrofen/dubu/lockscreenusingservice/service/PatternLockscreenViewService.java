/*
 * Supplies the pattern lock screen to LockscreenViewService. layout() names the activity_pattern
 * layout, and bind() listens on the PatternView inside it. Each finished pattern is compared with
 * the one PatternActivity.storedPattern reads back for this service: a match calls unlock(), and
 * anything else shows a short toast.
 */
package com.zenrofen.dubu.lockscreenusingservice.service;

import android.view.View;
import android.widget.Toast;

import com.zenrofen.door.lock.screen.PatternActivity;
import com.zenrofen.door.lock.screen.PatternView;
import com.zenrofen.door.lock.screen.R;

/** The pattern lock screen: the 3x3 grid, opened by the pattern that PatternActivity saved. */
public class PatternLockscreenViewService extends LockscreenViewService {
    @Override
    int layout() {
        return R.layout.activity_pattern;
    }

    @Override
    void bind(View view) {
        ((PatternView) view.findViewById(R.id.patternView)).setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                // equals is called on the drawn pattern, so a null stored pattern just fails to
                // match here instead of throwing.
                if (pattern.equals(PatternActivity.storedPattern(PatternLockscreenViewService.this))) {
                    unlock();
                } else {
                    Toast.makeText(PatternLockscreenViewService.this, "Wrong Pattern", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
