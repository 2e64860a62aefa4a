/* Stand-in for FirebaseUI Auth's sign-in screen: asks for a phone number and signs that user in. */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

/** Phone number sign-in screen; finishes with RESULT_OK once a user is signed in. */
public class PhoneSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EditText editText = new EditText(this);
        editText.setId(android.R.id.edit);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("Phone number");

        Button button = new Button(this);
        button.setId(android.R.id.button1);
        button.setText("Sign in");
        button.setOnClickListener(view -> {
            String number = editText.getText().toString().trim();
            if (number.isEmpty()) {
                editText.setError("Enter your phone number.");
                return;
            }
            FirebaseAuth.getInstance().signInWithPhoneNumber(number);
            setResult(RESULT_OK);
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(button);
        setContentView(layout);
    }
}
