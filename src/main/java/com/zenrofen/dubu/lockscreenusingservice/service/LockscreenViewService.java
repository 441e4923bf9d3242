/*
 * Subclasses supply the layout, set up its view in bind() and may override pin(); this base class
 * does the rest. The first start inflates the view and adds the overlay, later starts while it is
 * shown do nothing, and unlock() removes it and stops the service. The typed digits live in
 * password across keypad_click calls, and the text view mirrors them after each key.
 */
package com.zenrofen.dubu.lockscreenusingservice.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrofen.door.lock.screen.MainBgActivity;
import com.zenrofen.door.lock.screen.R;

/**
 * A lock screen: its layout, on the background that BgActivity picks, full screen over everything
 * until unlock(). The keys of activity_pin_signature call keypad_click here, which unlocks on
 * pin().
 */
public abstract class LockscreenViewService extends Service {
    /**
     * Non-null exactly while the overlay is attached to the window manager.
     */
    private View view;
    private String password = "";

    abstract int layout();

    abstract void bind(View view);

    /**
     * Returns null by default, which no typed string equals, so OK never unlocks unless a subclass
     * overrides this.
     */
    String pin() {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (view == null) {
            // Inflated in this service's own context, which android:onClick="keypad_click" looks in.
            view = LayoutInflater.from(this).cloneInContext(this).inflate(layout(), null);
            view.setBackgroundResource(MainBgActivity.savedBackground(this, "lockBg", "lockBg"));
            bind(view);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.OPAQUE);
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
        }
        // The service is not restarted if its process is killed.
        return START_NOT_STICKY;
    }

    public void keypad_click(View v) {
        String key = ((Button) v).getText().toString();
        if (key.equals("Clear")) {
            // Clear drops the last digit; when the entry is already empty, it stays empty.
            password = password.isEmpty() ? "" : password.substring(0, password.length() - 1);
        } else if (key.equals("OK")) {
            if (password.equals(pin())) {
                unlock();
                return;
            }
            // A wrong entry clears the digits so the next try starts fresh.
            password = "";
            Toast.makeText(this, "Wrong PinCode", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 4) {
            password += key;
        }
        ((TextView) view.findViewById(R.id.textViewPassword)).setText(password);
    }

    /**
     * Removes the overlay before stopSelf, so the removeLock call in onDestroy finds view null and
     * does nothing.
     */
    void unlock() {
        removeLock();
        stopSelf();
    }

    private void removeLock() {
        if (view != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(view);
            view = null;
        }
    }

    @Override
    public void onDestroy() {
        // Also removes the overlay when the service is stopped from outside, for example by
        // stopService.
        removeLock();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
