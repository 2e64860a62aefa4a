/*
 * Shows a map with the user's position and the fetched events as markers, coloured by whether the
 * user is subscribed to each. Both map readiness (onMapReady) and location fixes
 * (onLocationFetched) lead into setUpLocation, which loads subscription ids and passes them to
 * populateEvents. The first such pass finds events null and starts fetchEvents, whose success
 * calls setUpLocation again to draw the event markers. Tapping an event marker opens its detail
 * screen, and a custom info window shows its title and dates.
 */
package com.app.majlis.ui.events;

import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.majlis.R;
import com.app.majlis.databinding.FragmentAllEventsBinding;
import com.app.majlis.managers.EventManager;
import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.models.EventModel;
import com.app.majlis.models.LocationModel;
import com.app.majlis.ui.activities.ViewEventActivity;
import com.app.majlis.utils.AppState;
import com.app.majlis.utils.ListLoader;
import com.app.majlis.utils.UiUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen showing the user's position and every fetched event as a marker. Nothing is drawn
 * until both the map and a location fix exist, because setUpLocation returns early until then,
 * and nothing once the fragment is detached.
 */
public class AllEventsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener {
    private FragmentAllEventsBinding binding;
    private GoogleMap googleMap;
    /**
     * Null until the first fetch returns. populateEvents takes null as the cue to fetch, and any
     * list, even an empty one, as already fetched, so later passes do not fetch again.
     */
    private List<EventModel> events;
    /**
     * Set only when the fetch returns no events; it stays shown until it is dismissed in onDetach.
     */
    private Snackbar noEventSnackBar;
    /**
     * Zoom used for the initial home-location view and also for the fallback view when there are
     * no events to frame.
     */
    private int cameraZoomLevel = 16;

    public static AllEventsFragment newInstance() {
        return new AllEventsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_events, container, false);
        MapView mapView = binding.map;
        // MapView needs the host's lifecycle calls forwarded to it. onResume is called right away
        // so the map starts rendering as soon as the view is created; onDestroyView ends it.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Initialising the maps library lets CameraUpdateFactory and BitmapDescriptorFactory
            // be used later; a failure here is only logged.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);
        // The fetcher must exist before it is configured and started. Its progress arrives through
        // onStartingFetching, onLocationFetched and onFetchingComplete.
        initFetcher();
        locationFetcher.setErrorMessage("Turn on GPS to view Events.");
        locationFetcher.fetch();
        return binding.getRoot();
    }

    private void fetchEvents() {
        binding.message.setText(R.string.loading_events);
        EventManager.fetchEvents(new ListLoader<EventModel>() {
            @Override
            public void onLoader(List<EventModel> list) {
                // Storing the list before calling setUpLocation makes the next populateEvents pass
                // draw markers instead of fetching again.
                events = list;
                if (events.isEmpty()) {
                    noEventSnackBar = UiUtils.showInfiniteSnackBar(binding.getRoot(), "No events found.");
                }
                binding.loaderWrapper.setVisibility(View.GONE);
                setUpLocation();
            }

            @Override
            public void onError(String msg) {
                // The error path does not redraw. It leaves an empty list, so later location
                // updates redraw only the user's marker.
                events = new ArrayList<>();
                binding.message.setText(msg);
            }
        });
    }

    @Override
    public void onStartingFetching() {
        binding.message.setText(R.string.fetching_current_location);
    }

    @Override
    public void onDetach() {
        // The base class destroys the location fetcher and unregisters from the event bus before
        // the snackbar is dismissed.
        super.onDetach();
        if (noEventSnackBar != null) {
            noEventSnackBar.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.map.onPause();
        binding.map.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The adapter inflates its single reused view when it is constructed here, using the
        // fragment's context.
        this.googleMap.setInfoWindowAdapter(new MajlisInfoWindowAdapter());

        // Shows the stored home location until a fix arrives; populateEvents then animates the
        // camera away from it.
        LocationModel locationModel = AppState.getHomeLocation(getContext());
        LatLng latLng = new LatLng(locationModel.latitude, locationModel.longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, cameraZoomLevel));
        setUpLocation();
    }

    @Override
    public void onLocationFetched(Location loc, boolean isComplete) {
        super.onLocationFetched(loc, isComplete);
        setUpLocation();
    }

    private void setUpLocation() {
        if (currentLocation == null || googleMap == null || !isAdded()) return;
        LocationModel locationModel = AppState.getHomeLocation(getContext());
        // A stored home of exactly 0.0, 0.0 is treated as unset, so the first fix is saved as the
        // home location. Any other stored value is kept.
        if (locationModel.latitude == 0.0 && locationModel.longitude == 0.0) {
            locationModel.latitude = currentLocation.getLatitude();
            locationModel.longitude = currentLocation.getLongitude();
            AppState.addHomeLocation(getContext(), locationModel);
        }
        // Subscription ids decide each marker's colour. On error an empty list is used, so every
        // event is drawn blue rather than the redraw being skipped.
        SubscriptionManager.getAll(new ListLoader<String>() {
            @Override
            public void onLoader(List<String> list) {
                populateEvents(list);
            }

            @Override
            public void onError(String msg) {
                populateEvents(new ArrayList<>());
            }
        });
    }

    private void populateEvents(List<String> subscriptions) {
        // The subscription callback can return after the fragment is detached, so the check is
        // repeated here.
        if (!isAdded()) return;
        // Each pass redraws every marker, so the previous pass's markers are cleared first.
        googleMap.clear();
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(latLng).title("Your Location"));
        googleMap.setOnMarkerClickListener(this);
        // Only event positions are added to these bounds; the user's marker is not included.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (events == null) {
            // Only the user's marker is drawn on this pass. fetchEvents later calls setUpLocation,
            // which clears the map and redraws.
            fetchEvents();
        } else {
            for (EventModel event : events) {
                MarkerOptions options = new MarkerOptions().position(event.getLatLng());
                if (subscriptions.contains(event.getId())) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_event_green));
                } else {
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_event_blue));
                }
                Marker marker = googleMap.addMarker(options);
                // The tag links the marker back to its event for onMarkerClick and the info
                // window; the user's marker gets no tag.
                marker.setTag(event);
                builder.include(marker.getPosition());
            }
        }
        if (events != null && !events.isEmpty()) {
            // Frames every event marker, with a padding of 100 dp converted to pixels.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), (int) convertDpToPixel());
            googleMap.animateCamera(cu);
        } else {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).zoom(cameraZoomLevel).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private float convertDpToPixel() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 100 dp to pixels at the device density. At densityDpi 480 this gives 100 * 3 =
        // 300 px. The float divisor keeps fractional scales, such as 1.5 at 240 dpi.
        return 100 * (metrics.densityDpi / 160f);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The user's marker carries no tag, so tapping it opens nothing.
        if (marker.getTag() != null) {
            EventModel event = (EventModel) marker.getTag();
            ViewEventActivity.startActivity(getContext(), event);
        }
        // Returning false lets the map also run its default behaviour: it centres the marker and
        // shows its info window.
        return false;
    }

    @Override
    public void onFetchingComplete() {

    }

    /**
     * Supplies the whole info window for each marker. One view is inflated once and re-rendered
     * for whichever marker is being shown.
     */
    class MajlisInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private final View markerView = View.inflate(getContext(), R.layout.map_info_window, null);

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, markerView);
            return markerView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Not used by the map, because getInfoWindow always returns a view.
            return null;
        }

        private void render(Marker marker, View view) {
            TextView title = view.findViewById(R.id.title);
            TextView start = view.findViewById(R.id.start_date);
            TextView end = view.findViewById(R.id.end_date);
            TextView startLabel = view.findViewById(R.id.start_label);
            TextView endLabel = view.findViewById(R.id.end_label);
            EventModel event = (EventModel) marker.getTag();
            if (event != null) {
                UiUtils.changeVisibility(View.VISIBLE, start, end, startLabel, endLabel);
                title.setText(event.getTitle());
                start.setText(event.getFormattedStartDate());
                end.setText(event.getFormattedEndDate());
            } else {
                UiUtils.changeVisibility(View.GONE, start, end, startLabel, endLabel);
                title.setText(R.string.current_loc);
            }
        }
    }
}
