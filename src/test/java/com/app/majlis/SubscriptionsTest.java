/*
 * Exercises the three event lists HomeActivity hosts: the user's subscriptions, events open to
 * join, and subscriptions to cancel. It also covers the detail screen a row opens. Each test saves
 * events under an owner, and sometimes subscription ids under the current user, before Home
 * starts. It then checks the list titles, the stored data on both sides and the toast after a
 * button click. Two tests cover edge cases: an event deleted after its row was drawn, and fragment
 * views rebuilt by detach and attach.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.activities.ViewEventActivity;
import com.app.majlis.utils.FbUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My subscriptions, subscribing and canceling a subscription. */
public class SubscriptionsTest extends AppTestBase {

    @Test
    public void mySubscriptionsListsSubscribedValidEventsAndOpensThem() {
        // The "Over" event is built with -2 and -1 where the others use 1 and 2. It is left out
        // although subscribed, while unsubscribed e2 is left out too.
        save(event(OTHER, "e1", "Joined", 1, 2));
        save(event(OTHER, "e2", "Other", 1, 2));
        save(event(OTHER, "e3", "Over", -2, -1));
        subscribe("e1", "e3");
        HomeActivity home = startHome();
        open(home, R.id.subscriptions);
        List<View> rows = rows(home.findViewById(R.id.recycler));
        assertEquals(Collections.singletonList("Joined"), titles(home.findViewById(R.id.recycler)));
        rows.get(0).performClick();
        assertEquals(ViewEventActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noSubscriptionsShowsTheEmptyText() {
        HomeActivity home = startHome();
        open(home, R.id.subscriptions);
        TextView empty = home.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You have not subscribed to any event.", empty.getText().toString());
    }

    /**
     * Five events, and only one may be joined. The others are cancelled, owned by the current
     * user, already joined, or built with -2 and -1 like a past event.
     */
    @Test
    public void subscribeListsJoinableEventsAndJoinsOne() {
        String me = FbUtils.getUserId();
        save(event(OTHER, "e1", "Open", 1, 2));
        EventModel canceled = event(OTHER, "e2", "Canceled", 1, 2);
        canceled.setCanceled(true);
        save(canceled);
        save(event(me, "e3", "Mine", 1, 2));
        save(event(OTHER, "e4", "Joined", 1, 2));
        save(event(OTHER, "e5", "Over", -2, -1));
        subscribe("e4");
        HomeActivity home = startHome();
        open(home, R.id.new_subscription);
        assertEquals(Collections.singletonList("Open"), titles(home.findViewById(R.id.recycler)));

        // Joining writes both sides and shows a toast. The joined event then leaves the joinable
        // list, which becomes empty and shows the "No event found." text.
        rows(home.findViewById(R.id.recycler)).get(0).findViewById(R.id.button).performClick();
        idle();
        // The new id is appended after the existing e4, so the stored order is the order of
        // joining.
        assertEquals(Arrays.asList("e4", "e1"), subscriptions());
        // Only the current user's id should be in the first event stored under OTHER, which is e1.
        assertEquals(Collections.singletonList(me), readEvents(OTHER).get(0).getSubscriptions());
        assertEquals("Event subscribed", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(home.findViewById(R.id.recycler)).isEmpty());
        assertEquals("No event found.", ((TextView) home.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void subscribingToAnEventDeletedMeanwhileDoesNotWriteItBack() {
        save(event(OTHER, "e1", "Gone", 1, 2));
        HomeActivity home = startHome();
        open(home, R.id.new_subscription);
        View row = rows(home.findViewById(R.id.recycler)).get(0);
        // Deletes all of OTHER's events after the row was drawn, so the button acts on an event
        // that no longer exists.
        FbUtils.getEventReference().child(OTHER).setValue(null);
        idle();
        row.findViewById(R.id.button).performClick();
        idle();
        // The click must not write the event back, so OTHER stays empty.
        assertTrue(readEvents(OTHER).isEmpty());
    }

    /**
     * Detaching and attaching the shown fragment rebuilds its view. Each list must still hold one
     * row, Joined, Open and Joined in screen order, not a repeat per rebuild.
     */
    @Test
    public void recreatedViewsListEachEventOnce() {
        save(event(OTHER, "e1", "Joined", 1, 2));
        save(event(OTHER, "e2", "Open", 1, 2));
        subscribe("e1");
        HomeActivity home = startHome();
        FragmentManager fragments = home.getSupportFragmentManager();
        int[] screens = {R.id.subscriptions, R.id.new_subscription, R.id.cancel_subscription};
        List<String> expected = Arrays.asList("Joined", "Open", "Joined");
        for (int i = 0; i < screens.length; i++) {
            open(home, screens[i]);
            Fragment shown = fragments.findFragmentById(R.id.container);
            // commitNow runs the detach and the attach at once, so the rebuilt view exists before
            // the assertion.
            fragments.beginTransaction().detach(shown).commitNow();
            fragments.beginTransaction().attach(shown).commitNow();
            assertEquals(Collections.singletonList(expected.get(i)),
                    titles(shown.getView().findViewById(R.id.recycler)));
        }
    }

    @Test
    public void cancelSubscriptionRemovesBothSides() {
        EventModel joined = event(OTHER, "e1", "Joined", 1, 2);
        joined.addSubscription(FbUtils.getUserId());
        save(joined);
        subscribe("e1");
        HomeActivity home = startHome();
        open(home, R.id.cancel_subscription);
        View row = rows(home.findViewById(R.id.recycler)).get(0);
        assertEquals("Cancel", ((Button) row.findViewById(R.id.button)).getText().toString());

        row.findViewById(R.id.button).performClick();
        idle();
        assertTrue(subscriptions().isEmpty());
        // After cancelling, the event's subscriber list is read back as null, not as an empty
        // list.
        assertNull(readEvents(OTHER).get(0).getSubscriptions());
        assertEquals("Event removed from subscription", ShadowToast.getTextOfLatestToast());
        assertTrue(titles(home.findViewById(R.id.recycler)).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());
    }

    /**
     * Reads the current user's subscribed event ids in stored order.
     */
    private static List<String> subscriptions() {
        return children(FbUtils.getSubscriptionRef().child(FbUtils.getUserId()), String.class);
    }
}
