/*
 * Covers the screens for the signed-in user's own events: the update list and its edit screen, the
 * cancel list with its reason dialog, and the subscriber counts. Each test seeds events under the
 * user's id, and where a case needs it under OTHER, as canceled or with past dates. It then opens
 * the screen from the drawer and reads rows through the base class's helpers. Writes made after a
 * screen is open show that its list follows database changes. Stored results are checked with
 * readEvents.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.events.AllEventsFragment;
import com.app.majlis.ui.events.EventUpdateActivity;
import com.app.majlis.utils.FbUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Updating, canceling and the subscribers of the user's own events. */
public class MyEventsTest extends AppTestBase {

    @Test
    public void updateListsMyEventsLiveAndPublishOverwritesTheEvent() {
        String me = FbUtils.getUserId();
        save(event(me, "e1", "Old title", 1, 2));
        // Another user's event, which must not be listed.
        save(event(OTHER, "e9", "Not mine", 1, 2));
        HomeActivity home = startHome();
        open(home, R.id.update_event);
        RecyclerView list = home.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("Old title"), titles(list));
        // Saved after the screen is open; it appears without reopening, so the list follows the
        // database live.
        save(event(me, "e2", "Second", 1, 2));
        assertEquals(Arrays.asList("Old title", "Second"), titles(list));

        rows(list).get(0).performClick();
        // The edit screen's intent is taken from the shadow and started by hand, which also
        // registers it for teardown.
        Intent intent = shadowOf(home).getNextStartedActivity();
        EventUpdateActivity update = start(EventUpdateActivity.class, intent);
        EditText title = update.findViewById(R.id.title);
        assertEquals("Old title", title.getText().toString());
        // When editing, the form is prefilled with the stored title and the button reads Update.
        assertEquals("Update", ((Button) update.findViewById(R.id.publish)).getText().toString());
        title.setText("New title");
        update.findViewById(R.id.publish).performClick();
        idle();

        // Still two events, with e1 first in key order and its id unchanged, so publishing
        // overwrote e1 rather than adding a new event.
        List<EventModel> mine = readEvents(me);
        assertEquals("e1", mine.get(0).getId());
        assertEquals("New title", mine.get(0).getTitle());
        assertEquals(2, mine.size());
        assertTrue(update.isFinishing());
        // After the update finishes, home is back on All Events.
        assertEquals("All Events", home.getTitle().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AllEventsFragment);

        // Removing the user's whole node empties the update list as well.
        FbUtils.getEventReference().child(me).setValue(null);
        idle();
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void cancelListsOpenEventsAndSavesTheReason() {
        String me = FbUtils.getUserId();
        save(event(me, "e1", "Picnic", 1, 2));
        // A canceled event and a past one are seeded beside Picnic, and only Picnic, open and not
        // canceled, is listed.
        EventModel canceled = event(me, "e2", "Called off", 1, 2);
        canceled.setCanceled(true);
        save(canceled);
        save(event(me, "e3", "Over", -2, -1));
        HomeActivity home = startHome();
        open(home, R.id.cancel_event);
        RecyclerView list = home.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("Picnic"), titles(list));

        // The row's cancel button opens a dialog with a text input; its positive action saves
        // whatever was typed as the reason.
        rows(list).get(0).findViewById(R.id.cancel).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Rain");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        // Picnic is e1, first in key order.
        EventModel saved = readEvents(me).get(0);
        assertTrue(saved.isCanceled());
        assertEquals("Rain", saved.getCanceledReason());
        // Once canceled, Picnic leaves the list and the empty-state text becomes visible.
        assertTrue(titles(list).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());
    }

    @Test
    public void subscribersAreCountedPerEvent() {
        String me = FbUtils.getUserId();
        save(event(me, "e1", "Nobody", 1, 2));
        // Events with zero, one and three subscribers, plus a past one that must not be listed.
        EventModel one = event(me, "e2", "One", 1, 2);
        one.addSubscription("a");
        save(one);
        EventModel three = event(me, "e3", "Three", 1, 2);
        for (String user : new String[]{"a", "b", "c"}) {
            three.addSubscription(user);
        }
        save(three);
        save(event(me, "e4", "Over", -2, -1));
        HomeActivity home = startHome();
        open(home, R.id.sub_users);
        List<String> shown = new ArrayList<>();
        for (View row : rows(home.findViewById(R.id.recycler))) {
            shown.addAll(texts(row));
        }
        // The count text switches between no subscribers, singular and plural wording.
        assertTrue(shown.containsAll(Arrays.asList("No subscriptions yet.", "1 person will join event.",
                "3 people will join event.")));
        assertFalse(shown.contains("Over"));
    }
}
