/*
 * Follows the app from launch through SplashActivity. It covers sign-in with the phone screen,
 * going straight home when a user is already signed in, and backing out of sign-in. It also covers
 * logging out from the drawer. Each test starts Splash with a launcher intent or with the intent
 * another screen started. Results are fed back through receiveResult, so the chain of screens runs
 * without a device. The last test signs in a second phone after logout and checks that the earlier
 * user's subscription does not show.
 */
package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.activities.SplashActivity;
import com.app.majlis.utils.AppState;
import com.app.majlis.utils.FbUtils;
import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Starting and signing in, logging out, and the next user's subscriptions after a log-out. */
public class StartAndLogoutTest extends AppTestBase {

    /**
     * Matches the intent the system uses when the app icon is tapped.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void signInSavesPhoneAndOpensHome() {
        // A user is signed in at the start, as the second test shows by going straight home.
        // Signing out first makes Splash open the sign-in screen.
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = start(SplashActivity.class, LAUNCHER);
        Intent next = signIn(splash, "+15559998888");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeActivity home = start(HomeActivity.class, next);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The header phone is the one just typed, so sign-in must have stored it before Home is
        // built.
        assertEquals("+15559998888", ((TextView) nav.getHeaderView(0).findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void signedInUserGoesStraightHomeAndCancelledSignInCloses() {
        SplashActivity splash = start(SplashActivity.class, LAUNCHER);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FirebaseAuth.getInstance().signOut();
        splash = start(SplashActivity.class, LAUNCHER);
        Intent signIn = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(signIn, SplashActivity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logoutClearsPrefsSignsOutAndAsksForSignInAgain() {
        HomeActivity home = startHome();
        AppState.addUsername(home, "Sam");
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The logout item is passed straight to the selection handler rather than tapped in the
        // drawer.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppState.getUsername(home));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared whole, so exactly these two must be set. Together they clear Home
        // from the task so Back cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        SplashActivity splash = start(SplashActivity.class, next);
        // With the user signed out, the new Splash must again ask for sign-in through
        // startActivityForResult.
        assertEquals(PhoneSignInActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void nextUserSeesOnlyOwnSubscriptionsAfterLogout() {
        EventModel joined = event(OTHER, "e1", "Joined", 1, 2);
        // A subscription is written on both sides: the user's id in the event and the event id
        // under the user.
        joined.addSubscription(FbUtils.getUserId());
        save(joined);
        subscribe("e1");
        SplashActivity splash = start(SplashActivity.class, LAUNCHER);
        // Home is started from the intent Splash produced, the same path as a real launch.
        HomeActivity home = start(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        open(home, R.id.cancel_subscription);
        assertEquals(Collections.singletonList("Joined"), titles(home.findViewById(R.id.recycler)));

        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        idle();
        splash = start(SplashActivity.class, shadowOf(home).getNextStartedActivity());
        // A second phone signs in after logout, and that user has no subscriptions, so the list
        // must be empty and the empty text shown.
        home = start(HomeActivity.class, signIn(splash, "+15559998888"));
        open(home, R.id.cancel_subscription);
        assertTrue(titles(home.findViewById(R.id.recycler)).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_text).getVisibility());
    }

    /** Signs in with the phone on the sign-in screen Splash opened; returns what Splash starts next. */
    private Intent signIn(SplashActivity splash, String phone) {
        // The stub screen signs in the typed phone and finishes with RESULT_OK. Its code is passed
        // to Splash with no data, as the sign-in screen returns.
        ShadowActivity.IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        PhoneSignInActivity screen = start(PhoneSignInActivity.class, signIn.intent);
        ((EditText) screen.findViewById(android.R.id.edit)).setText(phone);
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(splash).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
