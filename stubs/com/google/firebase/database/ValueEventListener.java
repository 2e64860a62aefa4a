/* Stand-in for the Firebase Realtime Database client: listener for the value at a location. */
package com.google.firebase.database;

/** Hears the value at a location. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
