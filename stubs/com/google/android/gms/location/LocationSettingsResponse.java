/* Stand-in for Google Play services' LocationSettingsResponse. */
package com.google.android.gms.location;

/** Result of a successful settings check; carries nothing. */
public class LocationSettingsResponse {
}
