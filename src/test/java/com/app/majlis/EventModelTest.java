/*
 * Checks EventModel's own rules without any screen. notValidEvent is compared against the current
 * time. isValidateDates must put a bad end date or end time on the matching input layout. The
 * subscription list is checked for add, remove and ownership. Dates come from day offsets, so the
 * outcomes hold whatever day the tests run.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;

import io.github.allaudin.coconut.widget.CoconutTextInputLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules every list and the form rest on: validity, date order and subscriptions. */
public class EventModelTest extends AppTestBase {

    @Test
    public void eventIsInvalidOnceItHasEndedOrWhenItsEndIsUnreadable() {
        // Ends tomorrow at 12:00, so still valid.
        assertFalse(event(OTHER, "e1", "Tomorrow", 0, 1).notValidEvent());
        assertTrue(event(OTHER, "e1", "Yesterday", -1, -1).notValidEvent());
        // Ends today at 00:00, which is already past once the day has begun, so it is invalid even
        // though the date is today.
        EventModel endedToday = event(OTHER, "e1", "Morning", 0, 0);
        endedToday.setStartTime("00:00");
        endedToday.setEndTime("00:00");
        assertTrue(endedToday.notValidEvent());
        EventModel unreadable = event(OTHER, "e1", "Bad", 0, 1);
        // A slash-separated end date does not match dd-MM-yyyy, and an unreadable end makes the
        // event invalid.
        unreadable.setEndDate("2027/01/01");
        assertTrue(unreadable.notValidEvent());
    }

    @Test
    public void endMustComeAfterStart() {
        CoconutTextInputLayout dateLayout = layout();
        CoconutTextInputLayout timeLayout = layout();
        // Start on day 2 and end on day 1 put the end date before the start, so only the date
        // layout gets an error.
        EventModel event = event(OTHER, "e1", "Talk", 2, 1);
        assertFalse(event.isValidateDates(dateLayout, timeLayout));
        assertNotNull(dateLayout.getError());
        assertNull(timeLayout.getError());

        // A fresh date layout, so any error it shows now can only come from this second check.
        dateLayout = layout();
        // Equal date and time is rejected as well; since the day is the same, the error moves to
        // the time layout.
        event.setEndDate(event.getStartDate());
        event.setEndTime(event.getStartTime());
        assertFalse(event.isValidateDates(dateLayout, timeLayout));
        assertNull(dateLayout.getError());
        assertNotNull(timeLayout.getError());

        // One minute after the 10:00 start on the same day passes.
        event.setEndTime("10:01");
        assertTrue(event.isValidateDates(dateLayout, timeLayout));
        // On a later day the end time may be earlier than the start time: 09:00 on day 3 follows
        // 10:00 on day 2.
        event.setEndDate(day(3));
        event.setEndTime("09:00");
        assertTrue(event.isValidateDates(dateLayout, timeLayout));
    }

    private static CoconutTextInputLayout layout() {
        // The layout is built with the app theme wrapped around the application context.
        return new CoconutTextInputLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void subscriptionsHoldEachUserOnce() {
        EventModel event = event(OTHER, "e1", "Talk", 1, 2);
        assertFalse(event.hasSubscriptions());
        event.addSubscription("a");
        // The duplicate add leaves one "a", and removing the absent "c" below changes nothing.
        event.addSubscription("a");
        event.addSubscription("b");
        assertEquals(Arrays.asList("a", "b"), event.getSubscriptions());
        event.removeSubscription("a");
        event.removeSubscription("c");
        assertEquals(Collections.singletonList("b"), event.getSubscriptions());
        event.removeSubscription("b");
        assertFalse(event.hasSubscriptions());
        // OTHER is not the signed-in user's id, so the event is not the user's; an event owned by
        // FbUtils.getUserId() is.
        assertFalse(event.isMyEvent());
        assertTrue(event(FbUtils.getUserId(), "e2", "Mine", 1, 2).isMyEvent());
    }
}
