package com.zenrofen.dubu.lockscreenusingservice;

import android.content.Context;

/** The name under which the PIN lock starts and stops the shared screen-off service. */
public class DialerLockscreen extends Lockscreen {
    DialerLockscreen(Context context) {
        super(context);
    }
}
