package com.zenrofen.door.lock.screen;

/**
 * Picks the background of the three lock screens, kept apart from the app's own in file and key
 * "lockBg".
 */
public class BgActivity extends MainBgActivity {
    {
        file = "lockBg";
        key = "lockBg";
    }
}
