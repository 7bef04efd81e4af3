// Stand-in for the PowerPreference library's preference file (see PowerPreference).
package com.preference;

import android.content.SharedPreferences;

public class Preference {
    private final SharedPreferences preferences;

    Preference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** An absent key reads as the empty string. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public Preference putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }
}
