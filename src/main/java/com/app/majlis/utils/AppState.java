/*
 * Reads and writes the user's saved details in the app's preferences file through MajlisPrefUtils
 * and its Keys. Each write uses apply, which updates the in-memory values at once and writes to
 * disk in the background, so a read right after a write already sees the new value.
 */
package com.app.majlis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.majlis.models.LocationModel;
import com.app.majlis.utils.MajlisPrefUtils.Keys;

/**
 * The signed-in user's saved details: username, phone number and home location.
 */
public final class AppState {

    public static String getUsername(Context context) {
        return MajlisPrefUtils.get(context).getString(Keys.USERNAME, null);
    }

    public static void addUsername(Context context, String username) {
        MajlisPrefUtils.get(context).edit().putString(Keys.USERNAME, username).apply();
    }

    public static String getPhone(Context context) {
        return MajlisPrefUtils.get(context).getString(Keys.PHONE, null);
    }

    public static void addPhone(Context context, String phone) {
        MajlisPrefUtils.get(context).edit().putString(Keys.PHONE, phone).apply();
    }

    /**
     * Never null: until a home is saved it is 0.0, 0.0 with a null address.
     */
    public static LocationModel getHomeLocation(Context context) {
        SharedPreferences prefs = MajlisPrefUtils.get(context);
        // Doubles are kept as their raw long bits, since preferences have no double type; a
        // missing key reads as bits 0, which is 0.0.
        return new LocationModel(Double.longBitsToDouble(prefs.getLong(Keys.HOME_LATITUDE, 0)),
                Double.longBitsToDouble(prefs.getLong(Keys.HOME_LONGITUDE, 0)),
                prefs.getString(Keys.HOME_ADDRESS, null));
    }

    public static void addHomeLocation(Context context, LocationModel location) {
        // Stores the exact bit patterns that getHomeLocation turns back into the same doubles;
        // location must be non-null.
        MajlisPrefUtils.get(context).edit()
                .putLong(Keys.HOME_LATITUDE, Double.doubleToLongBits(location.latitude))
                .putLong(Keys.HOME_LONGITUDE, Double.doubleToLongBits(location.longitude))
                .putString(Keys.HOME_ADDRESS, location.address)
                .apply();
    }
}
