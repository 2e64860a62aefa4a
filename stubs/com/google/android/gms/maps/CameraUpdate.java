/* Stand-in for Google Maps' CameraUpdate: the map has no camera to move, so it carries nothing. */
package com.google.android.gms.maps;

/** A requested camera change; built by CameraUpdateFactory. */
public final class CameraUpdate {
}
