/* Stand-in for Google Maps' BitmapDescriptor: names a drawable resource. */
package com.google.android.gms.maps.model;

/** A marker icon given as a drawable resource id. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
