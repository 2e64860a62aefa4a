/*
 * Exercises the events map on HomeActivity's first screen using Robolectric's permission and
 * location shadows. Each test seeds events, grants or refuses location, and hands the activity a
 * simulated GPS fix through fix. Markers are then read from the MapView's first child, one view
 * per marker; each view's tag is its Marker, and an event marker's own tag is the event. The tests
 * cover the grant-then-fix path, an empty database, a declined location-settings prompt, and the
 * activity being destroyed before or during loading.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.activities.ViewEventActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The events map, from the location fix to the markers, and its error paths. */
public class EventsMapTest extends AppTestBase {

    @Test
    public void permissionThenFixDrawsUserAndEventMarkers() {
        // One event the user subscribed to, one open event and one already ended; only the first
        // two should become markers.
        save(event(OTHER, "e1", "Joined", 1, 2));
        save(event(OTHER, "e2", "Open", 1, 2));
        save(event(OTHER, "e3", "Ended", -3, -2));
        subscribe("e1");
        HomeActivity home = startHome();
        // The startup permission request is answered by hand: granted in the shadow application,
        // then passed to the activity's callback under its own request code.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        fix(home);

        List<View> markers = markers(home);
        // The user marker plus the two current events; the ended one gets no marker.
        assertEquals(3, markers.size());
        // The user's marker comes first, and its first text is its title.
        assertEquals("Your Location", texts(markers.get(0)).get(0));
        List<String> seen = new ArrayList<>();
        for (View view : markers) {
            Object tag = ((Marker) view.getTag()).getTag();
            // The user marker carries no event, so only event markers are collected.
            if (tag != null) {
                EventModel event = (EventModel) tag;
                int icon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                // The green icon marks an event the user joined; the test counts any other icon as
                // blue.
                seen.add(event.getTitle() + ":" + (icon == R.drawable.ic_event_green ? "green" : "blue"));
            }
        }
        assertEquals(Arrays.asList("Joined:green", "Open:blue"), seen);

        // The user marker's window shows the current-location text and hides the start-date row.
        markers.get(0).performClick();
        assertTrue(texts(mapView(home)).contains(home.getString(R.string.current_loc)));
        assertEquals(View.GONE, mapView(home).findViewById(R.id.start_date).getVisibility());
        // The event marker's window shows the event title, and the next started activity is
        // ViewEventActivity.
        markers.get(1).performClick();
        assertTrue(texts(mapView(home)).contains("Joined"));
        assertEquals(ViewEventActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noEventsShowsSnackbar() {
        // Permission is granted before start, so the fix arrives with no request answered and an
        // empty database yields the snackbar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = startHome();
        fix(home);
        assertTrue(texts(home.findViewById(android.R.id.content)).contains("No events found."));
    }

    @Test
    public void refusedLocationSettingsOffersTurnOn() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With GPS switched off, startup asks to resolve the location settings through an intent
        // sender.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = startHome();
        ShadowActivity.IntentSenderRequest resolution = shadowOf(home).getLastIntentSenderRequest();
        // RESULT_CANCELED under the resolution's request code stands for the user declining.
        shadowOf(home).callOnActivityResult(resolution.requestCode, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(texts(home.findViewById(android.R.id.content)).contains("Turn on GPS to view Events."));
        Button turnOn = home.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Turn on", turnOn.getText().toString());
        turnOn.performClick();
        idle();
        // A new request object, rather than the same one, shows that Turn on asked again.
        assertNotSame(resolution, shadowOf(home).getLastIntentSenderRequest());
    }

    @Test
    public void leavingTheMapMidwayEndsItsUpdatesAndDrawsNothing() {
        save(event(OTHER, "e1", "Open", 1, 2));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built directly rather than through start, so this test does its own teardown and the
        // base class does not repeat it.
        ActivityController<HomeActivity> waiting = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        // The manager is taken before destroy because the check runs after the activity is gone.
        LocationManager manager = (LocationManager) waiting.get().getSystemService(Context.LOCATION_SERVICE);
        waiting.pause().stop().destroy();
        fix(waiting.get());
        // No listener is left registered, so the destroyed activity receives no further fixes.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        ActivityController<HomeActivity> loading = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        // The events read set off by this fix is still pending when the activity is destroyed just
        // below.
        fix(loading.get(), false);
        ViewGroup markerList = (ViewGroup) mapView(loading.get()).getChildAt(0);
        loading.pause().stop().destroy();
        idle();
        // The drain after destroy runs that pending work, which must add no marker.
        assertEquals(0, markerList.getChildCount());
    }

    private static void fix(HomeActivity home) {
        fix(home, true);
    }

    /** Hands a fix to the map; without idling, only the fix itself is delivered. */
    private static void fix(HomeActivity home, boolean idle) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(24.7);
        location.setLongitude(46.6);
        location.setTime(System.currentTimeMillis());
        // Delivers the fix to listeners registered with the shadow LocationManager; whatever that
        // delivery sets off is then run by the drain or single task below.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        if (idle) {
            idle();
        } else {
            // runOneTask executes only the next queued main-looper task, leaving later ones
            // queued.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static MapView mapView(HomeActivity home) {
        return home.findViewById(R.id.map);
    }

    private static List<View> markers(HomeActivity home) {
        // Markers are the children of the MapView's first child, in the order they were added.
        ViewGroup list = (ViewGroup) mapView(home).getChildAt(0);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        return views;
    }
}
