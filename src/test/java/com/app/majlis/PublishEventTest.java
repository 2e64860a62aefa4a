/*
 * Walks the New Event form from empty to published, checking each rejection along the way. Values
 * are entered as text or through the date and time picker dialogs. The location comes from a
 * simulated GPS fix and the picker activity's result. The saved event is read back with
 * readEvents. Order matters: each publish attempt clears only the error the previous one showed,
 * so the flow passes the required-field, location and date checks before anything is written.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.events.AllEventsFragment;
import com.app.majlis.utils.FbUtils;
import com.schibstedspain.leku.LocationPickerActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a new event from the New Event screen, with each check of the form. */
public class PublishEventTest extends AppTestBase {

    @Test
    public void formChecksFieldsLocationAndDatesThenPublishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = startHome();
        open(home, R.id.new_event);
        // An empty form is rejected on the title first.
        click(home, R.id.publish);
        assertEquals("This field is required.", error(home, R.id.title));

        ((EditText) home.findViewById(R.id.title)).setText("Iftar");
        ((EditText) home.findViewById(R.id.detail)).setText("Dinner");
        // The end date lands one day before the start, left wrong here so that the date check
        // fails later.
        pickDate(home, R.id.start_date, 2);
        pickDate(home, R.id.end_date, 1);
        pickTime(home, R.id.start_time, 18, 5);
        pickTime(home, R.id.end_time, 20, 0);
        // The pickers write dd-MM-yyyy dates and zero-padded HH:mm times.
        assertEquals(day(2), text(home, R.id.start_date));
        assertEquals("18:05", text(home, R.id.start_time));
        // Title, detail, dates and times are filled but no location yet, so the location check
        // fails next.
        click(home, R.id.publish);
        assertEquals("Please pick a location.", ((TextInputLayout) home.findViewById(R.id.loc_layout)).getError());

        click(home, R.id.pick_loc);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.4);
        fix.setLongitude(39.8);
        // The fix given after the pick_loc click comes before the picker start that is read next.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        Intent pick = shadowOf(home).getNextStartedActivity();
        LocationPickerActivity picker = start(LocationPickerActivity.class, pick);
        // The picker's result is handed back by hand, as the system would.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The location shows as latitude and longitude, each to six decimals.
        assertEquals("21.400000, 39.800000", text(home, R.id.location));

        click(home, R.id.publish);
        // With a location set, publishing now fails on the end date, and nothing has been written.
        assertNotNull(error(home, R.id.end_date));
        assertTrue(readEvents(FbUtils.getUserId()).isEmpty());

        // The end moves to day 3, after the day-2 start, so this publish goes through.
        pickDate(home, R.id.end_date, 3);
        click(home, R.id.publish);
        List<EventModel> saved = readEvents(FbUtils.getUserId());
        assertEquals(1, saved.size());
        assertEquals("Iftar", saved.get(0).getTitle());
        assertEquals(day(3), saved.get(0).getEndDate());
        // A delta of 0 means the picked latitude must be stored exactly.
        assertEquals(21.4, saved.get(0).getLocation().latitude, 0);
        assertEquals("Event added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("All Events", home.getTitle().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllEventsFragment);
        // The end-date error is cleared after the successful publish.
        assertNull(error(home, R.id.end_date));
    }

    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private static String text(HomeActivity home, int id) {
        return ((EditText) home.findViewById(id)).getText().toString();
    }

    private static CharSequence error(HomeActivity home, int fieldId) {
        // Climbs two parents from the field to its TextInputLayout, which is where the form shows
        // its errors.
        return ((TextInputLayout) home.findViewById(fieldId).getParent().getParent()).getError();
    }

    private static void pickDate(HomeActivity home, int id, int fromToday) {
        click(home, id);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's zero-based month matches updateDate's month argument, so the values pass
        // straight through.
        dialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The positive button applies the picked date, which writes it into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(HomeActivity home, int id, int hour, int minute) {
        click(home, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
