package com.zenrofen.dubu.lockscreenusingservice;

/** The name under which the gesture lock reaches the shared lock flags. */
public class SigSharedPreferencesUtil extends SharedPreferencesUtil {
}
