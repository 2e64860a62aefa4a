/*
 * Main screen with a navigation drawer whose items swap fragments into R.id.container.
 * switchFragment maps a menu id to a title and fragment. addFragment pushes the fragment onto the
 * back stack, named by that title string. onBackPressed reads the name of the entry below the top
 * to restore both the toolbar title and, through setMenu, the checked drawer item.
 * previousSelectedMenu is the checked item shared by these methods. The activity is registered on
 * EventBus from onStart until onDestroy. It shows all events when an AllEvent arrives and re-posts
 * every activity result as an ActivityResultEvent.
 */
package com.app.majlis.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.app.majlis.R;
import com.app.majlis.notifications.ActivityResultEvent;
import com.app.majlis.notifications.AllEvent;
import com.app.majlis.ui.SettingsFragment;
import com.app.majlis.ui.events.AllEventsFragment;
import com.app.majlis.ui.events.CancelEventFragment;
import com.app.majlis.ui.events.EventUsersFragment;
import com.app.majlis.ui.events.UpdateEventListFragment;
import com.app.majlis.ui.events.UpdateOrAddEventFragment;
import com.app.majlis.ui.subscriptions.AllSubscriptionsFragment;
import com.app.majlis.ui.subscriptions.CancelSubscriptionFragment;
import com.app.majlis.ui.subscriptions.NewSubscriptionFragment;
import com.app.majlis.utils.AppState;
import com.app.majlis.utils.MajlisPrefUtils;
import com.app.majlis.utils.UiUtils;
import com.firebase.ui.auth.AuthUI;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private MenuItem previousSelectedMenu;
    private TextView username;
    /**
     * Kept as a field for the preference registration. A change to the USERNAME key shows the
     * header name again, undoing the GONE set when no name was stored.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
        if (MajlisPrefUtils.Keys.USERNAME.equals(key)) {
            username.setVisibility(View.VISIBLE);
            username.setText(AppState.getUsername(HomeActivity.this));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar
                , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //Navigation View
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setUpHeaderView(navigationView);

        // The first entry of the first item's submenu is checked as the starting selection before
        // the all-events fragment is shown.
        previousSelectedMenu = navigationView.getMenu().getItem(0).getSubMenu().getItem(0);
        previousSelectedMenu.setCheckable(true);
        previousSelectedMenu.setChecked(true);

        switchFragment(R.id.all_events);
    }

    private void setUpHeaderView(NavigationView navigationView) {
        View headerView = navigationView.getHeaderView(0);

        TextView version = headerView.findViewById(R.id.version);
        TextView number = headerView.findViewById(R.id.phone);
        username = headerView.findViewById(R.id.username);

        String name = AppState.getUsername(this);

        username.setText(name);

        // With no stored username the header line is hidden until the preference listener sees
        // one.
        if (name == null) {
            username.setVisibility(View.GONE);
        }

        number.setText(String.format(Locale.US, "%s", AppState.getPhone(this)));
        version.setText(String.format(Locale.US, "Build Version: %s", "1.0.0"));

        MajlisPrefUtils.registerListener(this, listener);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

            // With one entry left, popping it would leave the container empty, so the activity
            // finishes instead.
            if (backStackEntryCount == 1) {
                finish();
            } else if (backStackEntryCount > 1) {

                // Index count - 2 is the entry that becomes the top after the pop. For example,
                // with a back stack of All events then Settings, the count is 2 and the name at
                // index 0 restores the All events title.
                String title = getSupportFragmentManager()
                        .getBackStackEntryAt(backStackEntryCount - 2).getName();

                setTitle(title);

                // The outgoing item is unchecked before setMenu picks and checks the one for the
                // restored title.
                if (previousSelectedMenu != null) {
                    previousSelectedMenu.setChecked(false);
                }

                setMenu(title);

                // The pop happens last, after the title and menu already reflect the entry being
                // returned to.
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps a back-stack title to its drawer item by comparing it against each item's string. When
     * no string matches, previousSelectedMenu keeps the item just unchecked, and it is checked
     * again.
     */
    private void setMenu(String title) {

        Menu menu = navigationView.getMenu();

        if (title.equals(getString(R.string.all_events))) {
            previousSelectedMenu = menu.findItem(R.id.all_events);
        } else if (title.equals(getString(R.string.new_event))) {
            previousSelectedMenu = menu.findItem(R.id.new_event);
        } else if (title.equals(getString(R.string.update_event))) {
            previousSelectedMenu = menu.findItem(R.id.update_event);
        } else if (title.equals(getString(R.string.cancel_event))) {
            previousSelectedMenu = menu.findItem(R.id.cancel_event);
        } else if (title.equals(getString(R.string.view_event_subscription_users))) {
            previousSelectedMenu = menu.findItem(R.id.sub_users);
        } else if (title.equals(getString(R.string.subscriptions))) {
            previousSelectedMenu = menu.findItem(R.id.subscriptions);
        } else if (title.equals(getString(R.string.new_subscription))) {
            previousSelectedMenu = menu.findItem(R.id.new_subscription);
        } else if (title.equals(getString(R.string.cancel_subscription))) {
            previousSelectedMenu = menu.findItem(R.id.cancel_subscription);
        } else if (title.equals(getString(R.string.settings))) {
            previousSelectedMenu = menu.findItem(R.id.settings);
        }

        previousSelectedMenu.setChecked(true);
    }

    /**
     * The title string serves as both the back-stack name and the tag looked up. When no fragment
     * has that tag, the fragment is added and pushed. Otherwise it replaces the container without
     * a back-stack entry, so Back does not return to it. commitAllowingStateLoss avoids an
     * exception when committing after the state is saved, but the change can be lost if the
     * activity is restored.
     */
    public void addFragment(int title, Fragment fragment) {
        setTitle(title);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        String fragmentName = getString(title);

        if (supportFragmentManager.findFragmentByTag(fragmentName) == null) {
            transaction.addToBackStack(fragmentName)
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Reselecting the item already shown does nothing, so the same fragment is not pushed
        // twice in a row.
        if (previousSelectedMenu != null && previousSelectedMenu.getItemId() == item.getItemId()) {
            return true;
        }
        // Items may not be checkable in the menu definition, so checkability is set before
        // checking.
        item.setCheckable(true);
        item.setChecked(true);

        if (previousSelectedMenu != null) {
            previousSelectedMenu.setChecked(false);
        }

        previousSelectedMenu = item;

        switchFragment(item.getItemId());
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void switchFragment(int itemId) {
        switch (itemId) {
            case R.id.all_events:
                addFragment(R.string.all_events, AllEventsFragment.newInstance());
                break;
            case R.id.update_event:
                addFragment(R.string.update_event, UpdateEventListFragment.newInstance());
                break;
            case R.id.new_event:
                addFragment(R.string.new_event, UpdateOrAddEventFragment.newInstance());
                break;
            case R.id.cancel_event:
                addFragment(R.string.cancel_event, CancelEventFragment.newInstance());
                break;
            case R.id.settings:
                addFragment(R.string.settings, SettingsFragment.newInstance());
                break;
            case R.id.subscriptions:
                addFragment(R.string.all_sub, AllSubscriptionsFragment.newInstance());
                break;
            case R.id.new_subscription:
                addFragment(R.string.new_subscription, NewSubscriptionFragment.newInstance());
                break;
            case R.id.cancel_subscription:
                addFragment(R.string.cancel_subscription, CancelSubscriptionFragment.newInstance());
                break;
            // Logout leaves the screen instead of showing a fragment.
            case R.id.logout:
                logout();
                break;
            case R.id.sub_users:
                addFragment(R.string.event_sb_users, EventUsersFragment.newInstance());
                break;
        }
    }

    /**
     * Clears stored preferences and signs out through FirebaseUI. It then opens SplashActivity
     * through UiUtils.
     */
    private void logout() {
        MajlisPrefUtils.clear(this);
        AuthUI.getInstance().signOut(this);
        UiUtils.startNewActivityAndClear(this, SplashActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after every onStop, while the registration lasts until onDestroy.
        // EventBus throws if the same subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN delivery runs the fragment transaction on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(AllEvent allEvent) {
        switchFragment(R.id.all_events);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // super passes the result to a fragment that started the request itself, and the post
        // reaches every other ActivityResultEvent subscriber too.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    public static void moveToAllEvents(Context context) {
        // Any other Context is ignored.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).switchFragment(R.id.all_events);
        }
    }
}
