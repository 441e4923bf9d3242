package com.zenrofen.door.lock.screen;

import android.app.Application;

import com.zenrofen.dubu.lockscreenusingservice.SharedPreferencesUtil;

/** Hands the application context to the lock flags before any screen sets one. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
    }
}
