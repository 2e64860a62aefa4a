/* Stand-in for the Firebase Realtime Database client: transaction handler and result types. */
package com.google.firebase.database;

/** Types used by DatabaseReference.runTransaction. */
public class Transaction {

    /** Computes the new value and hears whether it was committed. */
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** What doTransaction returns. */
    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        boolean isSuccess() {
            return success;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(true);
    }
}
