// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): a location of
// the in-memory database in FirebaseDatabase, with optional ordering, range and limit. Children order as in
// Firebase: by the ordered value (null < false < true < numbers < strings < objects), ties by key, keys
// that are 32-bit integers first and numerically.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    private static final int BY_KEY = 1, BY_CHILD = 2, BY_VALUE = 3;

    final FirebaseDatabase db;
    final List<String> path;
    private int order;
    private String orderChild;
    private boolean hasStart, hasEnd;
    private Object start, end;
    private int limit;
    private boolean limitLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.order = order;
        q.orderChild = orderChild;
        q.hasStart = hasStart;
        q.hasEnd = hasEnd;
        q.start = start;
        q.end = end;
        q.limit = limit;
        q.limitLast = limitLast;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    /** Nothing to do: the in-memory database is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Firebase throws IllegalArgumentException when a query already has an orderBy call. This stub
     * lets a later orderByChild, orderByKey or orderByValue replace the earlier ordering.
     */
    public Query orderByChild(String childPath) {
        Query q = copy();
        q.order = BY_CHILD;
        q.orderChild = childPath;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.order = BY_KEY;
        return q;
    }

    public Query orderByValue() {
        Query q = copy();
        q.order = BY_VALUE;
        return q;
    }

    /**
     * Firebase throws IllegalArgumentException for a limit that is not positive, and when a limit
     * is already set. Here a later limit replaces the earlier one, and a limit of zero or less
     * means no limit, because apply only cuts when limit > 0.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.limit = limit;
        q.limitLast = false;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.limit = limit;
        q.limitLast = true;
        return q;
    }

    public Query startAt(String value) {
        return range(value, true, false);
    }

    public Query startAt(double value) {
        return range(value, true, false);
    }

    public Query startAt(boolean value) {
        return range(value, true, false);
    }

    public Query endAt(String value) {
        return range(value, false, true);
    }

    public Query endAt(double value) {
        return range(value, false, true);
    }

    public Query endAt(boolean value) {
        return range(value, false, true);
    }

    public Query equalTo(String value) {
        return range(value, true, true);
    }

    public Query equalTo(double value) {
        return range(value, true, true);
    }

    public Query equalTo(boolean value) {
        return range(value, true, true);
    }

    /**
     * Firebase throws IllegalArgumentException when a start is set twice (startAt or equalTo after
     * startAt or equalTo), and likewise for an end. Here the bound is simply overwritten.
     */
    private Query range(Object value, boolean setStart, boolean setEnd) {
        Query q = copy();
        Object v = FirebaseDatabase.normalize(value);
        if (setStart) {
            q.hasStart = true;
            q.start = v;
        }
        if (setEnd) {
            q.hasEnd = true;
            q.end = v;
        }
        return q;
    }

    /** The query's view of the value at its location (a key-ordered copy). */
    @SuppressWarnings("unchecked")
    Object apply(Object value) {
        if (!(value instanceof Map) || (order == 0 && !hasStart && !hasEnd && limit == 0)) return value;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int c = compareValues(orderValue(a), orderValue(b));
                return c != 0 ? c : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            Object v = orderValue(e);
            if (hasStart && compareValues(v, start) < 0) continue;
            if (hasEnd && compareValues(v, end) > 0) continue;
            kept.add(e);
        }
        if (limit > 0 && kept.size() > limit) {
            kept = limitLast ? kept.subList(kept.size() - limit, kept.size()) : kept.subList(0, limit);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kept) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        switch (order) {
            case BY_KEY:
                return e.getKey();
            case BY_VALUE:
                return e.getValue();
            case BY_CHILD:
                Object v = e.getValue();
                for (String s : FirebaseDatabase.segments(new ArrayList<String>(), orderChild)) {
                    v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
                }
                return v;
            default:
                return null;
        }
    }

    private int compareValues(Object a, Object b) {
        if (order == BY_KEY) {
            return FirebaseDatabase.KEY_ORDER.compare(String.valueOf(a), String.valueOf(b));
        }
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
