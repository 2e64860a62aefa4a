/* Stand-in for the Firebase Realtime Database client: a path into the in-memory tree. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** A location in the database that can be read, written and listened to. */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Firebase rejects keys containing '.', '#', '$', '[' or ']' with a DatabaseException; this
     * stub accepts any key and only drops empty segments ("a//b" gives "a/b").
     */
    public DatabaseReference child(String childPath) {
        StringBuilder builder = new StringBuilder(path);
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                builder.append(builder.length() == 0 ? "" : "/").append(key);
            }
        }
        return new DatabaseReference(database, builder.toString());
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        String[] parts = FirebaseDatabase.segments(path);
        return parts.length == 0 ? null : parts[parts.length - 1];
    }

    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        database.write(path, FirebaseDatabase.toPlain(value));
        FirebaseDatabase.post(() -> source.setResult(null));
        return source.getTask();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addRegistration(new FirebaseDatabase.Registration(path, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = database.snapshot(path);
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeRegistrations(path, listener);
    }

    public void runTransaction(Transaction.Handler handler) {
        FirebaseDatabase.post(() -> {
            MutableData data = new MutableData(database.read(path));
            // Runs doTransaction once and always passes a null error, whereas Firebase may call
            // the handler repeatedly.
            Transaction.Result result = handler.doTransaction(data);
            boolean committed = result.isSuccess();
            if (committed) {
                database.write(path, data.getPlainValue());
            }
            DataSnapshot snapshot = database.snapshot(path);
            FirebaseDatabase.post(() -> handler.onComplete(null, committed, snapshot));
        });
    }
}
