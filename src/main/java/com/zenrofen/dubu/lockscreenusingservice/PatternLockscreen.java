package com.zenrofen.dubu.lockscreenusingservice;

import android.content.Context;

/** The name under which the pattern lock starts and stops the shared screen-off service. */
public class PatternLockscreen extends Lockscreen {
    PatternLockscreen(Context context) {
        super(context);
    }
}
