/* Stand-in for Google Play services' LocationServices: hands out LocationManager-backed clients. */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/** Entry point for the fused location and settings clients. */
public final class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
