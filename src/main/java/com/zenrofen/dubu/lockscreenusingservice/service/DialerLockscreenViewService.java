package com.zenrofen.dubu.lockscreenusingservice.service;

import android.view.View;

import com.zenrofen.door.lock.screen.R;

/** The PIN lock screen: the keypad alone, opened by the "idValue" PIN (1234 until one is set). */
public class DialerLockscreenViewService extends LockscreenViewService {
    @Override
    int layout() {
        return R.layout.activity_pin_signature;
    }

    @Override
    void bind(View view) {
        view.findViewById(R.id.gestureViewLockSreen).setVisibility(View.GONE);
    }

    @Override
    String pin() {
        return getSharedPreferences("idValue", MODE_PRIVATE).getString("idValue", "1234");
    }
}
