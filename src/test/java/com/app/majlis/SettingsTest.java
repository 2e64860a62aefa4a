/*
 * Drives the settings screen inside HomeActivity under Robolectric. State is seeded through
 * AppState, and for the second test through the location shadow, before the screen is opened. The
 * first test reads the shown fields and saves a username. It then sends a home pick through the
 * real picker activity and back. The second test checks where the picker opens when no home is
 * saved.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.majlis.models.LocationModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.utils.AppState;
import com.schibstedspain.leku.LocationPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The settings screen's phone, username and home location. */
public class SettingsTest extends AppTestBase {

    @Test
    public void showsPhoneSavesCheckedUsernameAndPickedHome() {
        AppState.addPhone(RuntimeEnvironment.getApplication(), PHONE);
        AppState.addHomeLocation(RuntimeEnvironment.getApplication(), new LocationModel(24.7, 46.6, "Old home"));
        HomeActivity home = startHome();
        open(home, R.id.settings);
        assertEquals(PHONE, ((TextView) home.findViewById(R.id.number)).getText().toString());
        assertEquals("Old home", ((TextView) home.findViewById(R.id.home_loc)).getText().toString());
        // No distance or notification choice is stored by this test, so five_km and daily are the
        // selections expected by default.
        assertEquals(R.id.five_km, ((RadioGroup) home.findViewById(R.id.distance_group)).getCheckedRadioButtonId());
        assertEquals(R.id.daily, ((RadioGroup) home.findViewById(R.id.notif_group)).getCheckedRadioButtonId());

        EditText username = home.findViewById(R.id.username);
        // Clicking with the field still empty must store nothing and set an error on the
        // TextInputLayout, found two levels above the EditText.
        home.findViewById(R.id.update_name).performClick();
        assertNull(AppState.getUsername(home));
        assertNotNull(((TextInputLayout) username.getParent().getParent()).getError());
        username.setText("Sam");
        home.findViewById(R.id.update_name).performClick();
        // The saved name and the drawer header are only checked after idle() lets queued work run.
        idle();
        assertEquals("Sam", AppState.getUsername(home));
        // The drawer header has its own username view, which must become visible and show the new
        // name.
        TextView header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.username);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Sam", header.getText().toString());

        home.findViewById(R.id.home_loc).performClick();
        // The intent the click started is run as a real LocationPickerActivity. Its result code
        // and data are then delivered back to home, as the framework would.
        Intent pick = shadowOf(home).getNextStartedActivity();
        LocationPickerActivity picker = start(LocationPickerActivity.class, pick);
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The picker returns the position it opened at, 24.7 and 46.6. That is saved and shown as
        // six-decimal coordinates, replacing the "Old home" label.
        assertEquals("24.700000, 46.600000", AppState.getHomeLocation(home).address);
        assertEquals("24.700000, 46.600000", ((TextView) home.findViewById(R.id.home_loc)).getText().toString());
    }

    @Test
    public void pickerOpensAtTheDevicePositionUntilAHomeIsSaved() {
        HomeActivity home = startHome();
        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(21.5);
        last.setLongitude(39.2);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        // Coarse location permission and a last GPS fix at 21.5, 39.2 are set before the settings
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        open(home, R.id.settings);
        home.findViewById(R.id.home_loc).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        // The picker intent must carry the device fix exactly, so the delta is 0.0 and the 0.0
        // default would fail.
        assertEquals(21.5, pick.getDoubleExtra("latitude", 0.0), 0.0);
        assertEquals(39.2, pick.getDoubleExtra("longitude", 0.0), 0.0);
    }
}
