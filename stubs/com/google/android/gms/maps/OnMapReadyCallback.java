/* Stand-in for Google Maps' OnMapReadyCallback. */
package com.google.android.gms.maps;

/** Receives the map once its MapView has created it. */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
