/*
 * Wraps a private SharedPreferences file holding one boolean. setLogin stores it with apply, which
 * writes in the background. isLoggedIn reads it and returns false until true has been stored.
 */
package com.selmetor.steeltrade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the user has verified an OTP on this device.
 */
public class SessionManager {
    private static final String PREF_NAME = "SteelTradeLogin";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
