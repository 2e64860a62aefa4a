/* Stand-in for Google Maps' GoogleMap: renders markers as plain views inside its MapView. */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Each added marker becomes a view (an ImageView of its icon, else a TextView of its title) whose
 * tag is the Marker. Tapping it calls the click listener and, unless that returns true, shows the
 * marker's info window in the MapView.
 */
public class GoogleMap {
    private final MapView mapView;
    private final LinearLayout markerList;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(MapView mapView, LinearLayout markerList) {
        this.mapView = mapView;
        this.markerList = markerList;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition(), options.getTitle());
        View view;
        if (options.getIcon() != null) {
            ImageView image = new ImageView(mapView.getContext());
            image.setImageResource(options.getIcon().getResourceId());
            view = image;
        } else {
            TextView text = new TextView(mapView.getContext());
            text.setText(options.getTitle());
            view = text;
        }
        view.setTag(marker);
        view.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                showInfoWindow(marker);
            }
        });
        markerList.addView(view);
        return marker;
    }

    /** Removes every marker and the shown info window. */
    public void clear() {
        markerList.removeAllViews();
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    private void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (view == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getTitle());
            view = text;
        }
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapView.addView(view);
        infoWindow = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** There are no tiles to move, so camera changes have nothing to show. */
    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    /** Supplies the view shown for a tapped marker. */
    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Called when a marker view is tapped; returning true suppresses the info window. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }
}
