/* Stand-in for the Firebase Realtime Database client: a failed read. The stand-in never fails. */
package com.google.firebase.database;

/** Describes why a read was cancelled. */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
