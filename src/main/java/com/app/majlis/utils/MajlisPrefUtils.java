package com.app.majlis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file and its keys.
 */
public final class MajlisPrefUtils {

    private static final String PREFS_NAME = "majlis_prefs";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Preferences keep listeners weakly, so the caller must hold a reference to the listener.
     */
    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        get(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }

    public static final class Keys {
        public static final String USERNAME = "username";
        public static final String PHONE = "phone";
        public static final String HOME_LATITUDE = "home_latitude";
        public static final String HOME_LONGITUDE = "home_longitude";
        public static final String HOME_ADDRESS = "home_address";
    }
}
