// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): the value listener
// of the in-memory database in FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
