// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): the value that
// a transaction handler reads and changes.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return new DataSnapshot(null, value).getValue(valueType);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
