/*
 * Drives HomeActivity's navigation drawer the way the menu does, through onNavigationItemSelected
 * and onBackPressed. After each step it inspects the title, the checked menu item and the fragment
 * in R.id.container. A separate test reads the drawer header and shows that a username saved
 * through AppState appears there once the looper is drained.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.majlis.ui.SettingsFragment;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.events.AllEventsFragment;
import com.app.majlis.ui.events.CancelEventFragment;
import com.app.majlis.ui.events.EventUsersFragment;
import com.app.majlis.ui.events.UpdateEventListFragment;
import com.app.majlis.ui.events.UpdateOrAddEventFragment;
import com.app.majlis.ui.subscriptions.AllSubscriptionsFragment;
import com.app.majlis.ui.subscriptions.CancelSubscriptionFragment;
import com.app.majlis.ui.subscriptions.NewSubscriptionFragment;
import com.app.majlis.utils.AppState;

import org.junit.Test;

/** The drawer header, every menu item's screen and title, and back navigation. */
public class HomeNavigationTest extends AppTestBase {

    @Test
    public void headerFollowsSavedDetails() {
        HomeActivity home = startHome();
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        TextView username = header.findViewById(R.id.username);
        // No username has been saved yet, so the header hides the field.
        assertEquals(View.GONE, username.getVisibility());
        assertEquals("Build Version: 1.0.0", ((TextView) header.findViewById(R.id.version)).getText().toString());

        // Saving the name is enough; the header updates without the activity being restarted.
        AppState.addUsername(home, "Sam");
        idle();
        assertEquals(View.VISIBLE, username.getVisibility());
        assertEquals("Sam", username.getText().toString());
    }

    @Test
    public void everyItemOpensItsScreenAndBackRestoresTitleAndItem() {
        HomeActivity home = startHome();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: the item at each index must open the fragment
        // class at the same index.
        int[] items = {R.id.new_event, R.id.update_event, R.id.cancel_event, R.id.sub_users,
                R.id.subscriptions, R.id.new_subscription, R.id.cancel_subscription, R.id.settings};
        Class<?>[] screens = {UpdateOrAddEventFragment.class, UpdateEventListFragment.class,
                CancelEventFragment.class, EventUsersFragment.class, AllSubscriptionsFragment.class,
                NewSubscriptionFragment.class, CancelSubscriptionFragment.class, SettingsFragment.class};
        // Home opens on All Events before any item is chosen.
        assertEquals("All Events", home.getTitle().toString());
        assertTrue(topScreen(home) instanceof AllEventsFragment);

        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(menu.findItem(items[i]));
            idle();
            // Each item sets the activity title to that menu item's title.
            assertEquals(menu.findItem(items[i]).getTitle(), home.getTitle().toString());
            assertTrue(screens[i].isInstance(topScreen(home)));
        }
        // Choosing Settings again while it is showing still adds a back-stack entry: 8 items plus
        // this one give 9 entries.
        home.onNavigationItemSelected(menu.findItem(R.id.settings));
        idle();
        assertEquals(items.length + 1, home.getSupportFragmentManager().getBackStackEntryCount());

        // Walks back through the items in reverse, checking after each press that the title and
        // the checked item moved together.
        for (int i = items.length - 2; i >= 0; i--) {
            home.onBackPressed();
            idle();
            assertEquals(menu.findItem(items[i]).getTitle(), home.getTitle().toString());
            assertTrue(menu.findItem(items[i]).isChecked());
            assertFalse(menu.findItem(items[i + 1]).isChecked());
        }
        // Back from the first item returns to All Events, and its item is checked again.
        home.onBackPressed();
        idle();
        assertEquals("All Events", home.getTitle().toString());
        assertTrue(menu.findItem(R.id.all_events).isChecked());
        // With the back stack empty, back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static Fragment topScreen(HomeActivity home) {
        // Whatever fragment fills the container is the screen on show.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
