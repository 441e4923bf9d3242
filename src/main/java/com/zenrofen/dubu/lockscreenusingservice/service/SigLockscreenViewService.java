/*
 * Supplies the gesture lock screen: layout() picks the combined gesture-and-keypad layout, bind()
 * sets the title and listens on the gesture overlay, and pin() gives the base class the PIN from
 * password_key. Each performed gesture goes to SignatureActivity.isGestureSame together with the
 * file path saved under keyPasswordFilePath. A match calls unlock(), and anything else shows a
 * toast.
 */
package com.zenrofen.dubu.lockscreenusingservice.service;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrofen.door.lock.screen.R;
import com.zenrofen.door.lock.screen.SignatureActivity;

/**
 * The gesture lock screen: the stored letter opens it, and so does the keypad below with the
 * password_key PIN.
 */
public class SigLockscreenViewService extends LockscreenViewService {
    @Override
    int layout() {
        return R.layout.activity_pin_signature;
    }

    @Override
    void bind(View view) {
        ((TextView) view.findViewById(R.id.txtTitleLock)).setText("Draw Letter");
        ((GestureOverlayView) view.findViewById(R.id.gestureViewLockSreen)).addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
            @Override
            public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                // The path is read again on every gesture, not once in bind, so a letter saved
                // while the lock is already showing is still the one checked.
                String storedFilePath = PreferenceManager.getDefaultSharedPreferences(SigLockscreenViewService.this).getString(getString(R.string.keyPasswordFilePath), "");
                if (SignatureActivity.isGestureSame(gesture, storedFilePath)) {
                    unlock();
                } else {
                    Toast.makeText(SigLockscreenViewService.this, "Wrong Letter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    String pin() {
        // The PIN is read on each call, and 1234 is returned when no password_key has been saved
        // yet.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("password_key", "1234");
    }
}
