/*
 * Opens the event detail screen through ViewEventActivity.startActivity, launched from a plain
 * host activity. It checks the shown texts, the action bar title and the geo intent the map button
 * starts. The same event is then marked cancelled and opened again, to check the cancelled label
 * and reason appear only then.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.ViewEventActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** One event's detail screen and its map button. */
public class ViewEventTest extends AppTestBase {

    @Test
    public void showsEventAndCancelReasonOnlyWhenCanceled() {
        EventModel event = event(OTHER, "e1", "Meetup", 1, 2);
        ViewEventActivity screen = open(event);
        List<String> shown = texts(screen.findViewById(android.R.id.content));
        assertTrue(shown.containsAll(Arrays.asList("Meetup", "Meetup detail", "Meetup hall",
                event.getFormattedStartDate(), event.getFormattedEndDate())));
        assertFalse(shown.contains("Canceled"));
        assertEquals("Event", screen.getSupportActionBar().getTitle().toString());

        screen.findViewById(R.id.map).performClick();
        Intent geo = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The map intent holds the event's coordinates with six decimals and no space after the
        // comma.
        assertEquals("geo:24.713600,46.675300", geo.getData().toString());

        // The shown screen keeps the event it was started with, so the cancelled event is opened
        // in a fresh screen.
        event.setCanceled(true);
        event.setCanceledReason("Rain");
        shown = texts(open(event).findViewById(android.R.id.content));
        assertTrue(shown.contains("Canceled"));
        assertTrue(shown.contains("Rain"));
    }

    private ViewEventActivity open(EventModel event) {
        // ViewEventActivity.startActivity needs an activity to launch from, so a bare Activity is
        // started with a null intent as host.
        Activity host = start(Activity.class, null);
        ViewEventActivity.startActivity(host, event);
        return start(ViewEventActivity.class, shadowOf(host).getNextStartedActivity());
    }
}
