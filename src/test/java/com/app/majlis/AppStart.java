/*
 * Drives the app from its launcher intent through every activity it starts for a result, standing
 * in for the system that would start them. launch resolves an intent's class, runs that activity
 * up to resumed and drains the main looper. start then loops over the current activity's pending
 * for-result starts. Implicit intents are printed and skipped. The sign-in screen is filled,
 * submitted and its result handed back to the activity that asked for it. Any other activity
 * becomes the current one. The loop ends when no start is pending or when sign-in stays open.
 */
package com.app.majlis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.majlis.ui.activities.SplashActivity;
import com.firebase.ui.auth.PhoneSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android does, from the launcher intent, and plays the host's part: it creates
 * each activity the app starts, signs in on the sign-in screen with -Dphone, hands results back,
 * and prints the screen reached. Run by name (see README), not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.app.majlis", SplashActivity.class.getName());
        Activity activity = launch(launcher);
        ShadowActivity.IntentForResult next;
        // Each pass takes the next for-result start made by the current activity; when none is
        // left, the current activity is the one reported.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // An implicit intent names no class, so launch could not build it; it is printed and
            // the loop moves on.
            if (next.intent.getComponent() == null) {
                System.out.println("Asked the system for: " + next.intent.getAction());
                continue;
            }
            Activity started = launch(next.intent);
            // The sign-in screen never becomes the current activity: its result goes back to the
            // starter, which can then make its next start. Without -Dphone the field is set to an
            // empty string.
            if (started instanceof PhoneSignInActivity) {
                ((EditText) started.findViewById(android.R.id.edit))
                        .setText(System.getProperty("phone", ""));
                started.findViewById(android.R.id.button1).performClick();
                // Drain so the click's work has set the result code and intent before they are
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                // Delivers the result against the same request intent, so the starter's
                // onActivityResult sees its own request.
                shadowOf(activity).receiveResult(next.intent, shadowOf(started).getResultCode(),
                        shadowOf(started).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
                // A sign-in that succeeded finishes its screen; one still open was refused, so the
                // phone field's error is printed and the run stops.
                if (!started.isFinishing()) {
                    System.out.println("Sign-in refused: " + started.<EditText>findViewById(android.R.id.edit).getError());
                    return;
                }
            } else {
                // The previous activity is left as it is, not destroyed; only the new one's starts
                // are followed from here.
                activity = started;
            }
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
                + (activity.isFinishing() ? " (finished)" : ""));
    }

    /**
     * Throws ClassNotFoundException for an unknown class and ClassCastException if the class is
     * not an Activity. setup runs create through resume, and the drain lets posted work such as
     * the next start happen first.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
