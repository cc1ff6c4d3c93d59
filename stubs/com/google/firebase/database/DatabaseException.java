// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): thrown when
// DataSnapshot.getValue(Class) cannot convert the stored value, or a written value has no JSON form.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
