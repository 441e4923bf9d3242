package com.zenrofen.dubu.lockscreenusingservice;

import android.content.Context;

/** The name under which the gesture lock starts and stops the shared screen-off service. */
public class SigLockscreen extends Lockscreen {
    SigLockscreen(Context context) {
        super(context);
    }
}
