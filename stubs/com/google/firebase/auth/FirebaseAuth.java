/* Stand-in for FirebaseAuth: an in-memory record of the signed-in user. */
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Knows which user, if any, is signed in. */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs in the user of this number; the same number always gives the same uid. */
    public FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        String uid = UUID.nameUUIDFromBytes(phoneNumber.getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new FirebaseUser(uid, phoneNumber);
        return currentUser;
    }
}
