/* Stand-in for Google Play services' LocationCallback. */
package com.google.android.gms.location;

/** Receives location results; override onLocationResult. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
