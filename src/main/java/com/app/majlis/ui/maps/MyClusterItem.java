/*
 * Wraps a latitude and longitude pair as a map-clustering item so the clustering library can place
 * it. It carries no title or snippet, and each getPosition call builds a new LatLng from the
 * stored numbers.
 */
package com.app.majlis.ui.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyClusterItem implements ClusterItem {
    private double lat, lng;

    public MyClusterItem(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public MyClusterItem(LatLng latLng) {
        this.lat = latLng.latitude;
        this.lng = latLng.longitude;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
