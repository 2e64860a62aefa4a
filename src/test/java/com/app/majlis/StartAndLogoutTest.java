package com.app.majlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.ui.activities.SplashActivity;
import com.app.majlis.utils.AppState;
import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 1 (start and sign in) and job 13 (log out). */
public class StartAndLogoutTest extends AppTestBase {

    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void signInSavesPhoneAndOpensHome() {
        FirebaseAuth.getInstance().signOut();
        SplashActivity splash = start(SplashActivity.class, LAUNCHER);
        ShadowActivity.IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        PhoneSignInActivity screen = start(PhoneSignInActivity.class, signIn.intent);
        ((EditText) screen.findViewById(android.R.id.edit)).setText("+15559998888");
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(splash).receiveResult(signIn.intent, shadowOf(screen).getResultCode(), null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeActivity home = start(HomeActivity.class, next);
        NavigationView nav = home.findViewById(R.id.nav_view);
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
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.logout));
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AppState.getUsername(home));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        SplashActivity splash = start(SplashActivity.class, next);
        assertEquals(PhoneSignInActivity.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
