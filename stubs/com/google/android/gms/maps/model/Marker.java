/* Stand-in for Google Maps' Marker: a placed marker's position, title and tag. */
package com.google.android.gms.maps.model;

/** Created by GoogleMap.addMarker. */
public final class Marker {
    private final LatLng position;
    private final String title;
    private Object tag;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
