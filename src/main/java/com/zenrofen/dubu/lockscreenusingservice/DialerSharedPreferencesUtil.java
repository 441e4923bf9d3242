package com.zenrofen.dubu.lockscreenusingservice;

/** The name under which the PIN lock reaches the shared lock flags. */
public class DialerSharedPreferencesUtil extends SharedPreferencesUtil {
}
