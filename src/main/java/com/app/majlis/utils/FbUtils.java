package com.app.majlis.utils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The database references the app reads and writes, and the signed-in user's id.
 */
public final class FbUtils {

    public static DatabaseReference getEventReference() {
        return FirebaseDatabase.getInstance().getReference("events");
    }

    public static DatabaseReference getSubscriptionRef() {
        return FirebaseDatabase.getInstance().getReference("subscriptions");
    }

    public static String getUserId() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
