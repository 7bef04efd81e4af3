// Stand-in for the PowerPreference library (not served by any registry here): a small replacement
// on SharedPreferences with only the members the app calls.
package com.preference;

import android.content.Context;

public class PowerPreference {
    private static Preference defaultFile;

    public static void init(Context context) {
        defaultFile = new Preference(context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public static Preference getDefaultFile() {
        return defaultFile;
    }
}
