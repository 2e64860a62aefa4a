/* Stand-in for the Firebase Realtime Database client: the value a transaction reads and changes. */
package com.google.firebase.database;

/** The current value of a location inside a transaction. */
public class MutableData {

    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.fromPlain(value, valueType);
    }

    public void setValue(Object value) {
        this.value = FirebaseDatabase.toPlain(value);
    }

    Object getPlainValue() {
        return value;
    }
}
