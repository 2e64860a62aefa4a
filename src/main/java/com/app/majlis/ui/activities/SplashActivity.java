/*
 * Decides at launch whether to sign the user in or go home. onCreate either opens the home screen
 * at once or starts the phone sign-in flow, and onActivityResult handles only that flow's result,
 * saving the phone number before going home. openHome calls SubscriptionManager.getAll, starts
 * HomeActivity and finishes this activity, so Back does not return here.
 */
package com.app.majlis.ui.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.majlis.R;
import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.utils.AppState;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Collections;

/**
 * The launcher. A signed-in user goes straight to HomeActivity; anyone else signs in with a phone
 * number first, and a cancelled sign-in closes the app.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Ties the sign-in result to the check at the top of onActivityResult; results for any other
     * code are ignored.
     */
    private static final int RC_SIGN_IN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash layout is shown while the sign-in screen is starting or home is opening.
        DataBindingUtil.setContentView(this, R.layout.activity_auth);

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            openHome();
        } else {
            startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder()
                    .setAvailableProviders(Collections.singletonList(new AuthUI.IdpConfig.PhoneBuilder().build()))
                    .build(), RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The current user is checked as well as the result code, so the phone number is never
        // read from a null user.
        if (resultCode == RESULT_OK && user != null) {
            AppState.addPhone(this, user.getPhoneNumber());
            openHome();
        } else {
            finish();
        }
    }

    private void openHome() {
        // getAll is called before HomeActivity starts; finish afterwards drops this screen from
        // the back stack.
        SubscriptionManager.getAll();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
