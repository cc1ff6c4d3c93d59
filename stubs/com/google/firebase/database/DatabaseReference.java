// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): a path in the
// in-memory database of FirebaseDatabase. Writes apply at once and wake the listeners of every related path.
// setValue, removeValue and updateChildren return nothing here (the real ones return a Task).
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.segments(path, pathString));
    }

    /** A child under a new chronologically ordered id. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes a String, Boolean, number, Map, List or model object (its getters and public fields); null removes. */
    public void setValue(Object value) {
        db.write(path, value);
    }

    /** Runs the handler on the current value and writes its answer with no other write in between. */
    public void runTransaction(Transaction.Handler handler) {
        synchronized (db) {
            Transaction.Result result = handler.doTransaction(new MutableData(db.read(path)));
            db.write(path, result.data.value);
        }
        handler.onComplete(null, true, new DataSnapshot(this, db.read(path)));
    }

    public void removeValue() {
        db.write(path, null);
    }

    /** Writes each value at its (relative, possibly multi-segment) path, all at once. */
    public void updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(FirebaseDatabase.segments(path, e.getKey()), e.getValue());
        }
        db.write(writes);
    }

    @Override
    public String toString() {
        return "stand-in database/" + String.join("/", path);
    }
}
