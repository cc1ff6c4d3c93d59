// Stand-in for com.google.firebase:firebase-database (Firebase Realtime Database), which no reachable
// registry serves. It keeps one in-memory JSON tree per database URL: writes (setValue, updateChildren,
// push, removeValue) really change it, and value listeners hear every change on the main looper.
// Starting content comes from a JSON file: the one named by the system property stubs.firebase.seed,
// else stubs/data/firebase-seed.json (file system, then class path) if present. Its top-level keys are
// database URLs (a trailing "/" is ignored, "default" is getInstance()'s database) and "*" for any other
// database; each value is that database's tree, e.g. {"*": {"referral": {"abc": {"users": "a@b.c"}}}}.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();
    private static JSONObject seed;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(String url) {
        try {
            JSONObject all = seed();
            Object tree = all.opt(url);
            if (tree == null) tree = all.opt(url + "/");
            if (tree == null) tree = all.opt("*");
            root = normalize(tree);
        } catch (RuntimeException e) {
            throw new DatabaseException("stand-in database: bad seed for " + url + ": " + e.getMessage());
        }
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("default");
    }

    /**
     * Any string is taken as a URL and only one trailing slash is dropped, so "x/" and "x" share
     * an instance; the real getInstance parses the URL and throws DatabaseException for one it
     * cannot parse.
     */
    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        FirebaseDatabase db = instances.get(key);
        if (db == null) {
            db = new FirebaseDatabase(key);
            instances.put(key, db);
        }
        return db;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** Nothing to do: the in-memory database has no connection. */
    public void goOffline() {
    }

    public void goOnline() {
    }

    /** Nothing to do: every write is applied at once. */
    public void purgeOutstandingWrites() {
    }

    // ---- the tree ----

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a), y = intKey(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Segments are kept as they are, so a key with '.', '#', '$', '[' or ']' is accepted here; the
     * real client throws DatabaseException for such a path.
     */
    static List<String> segments(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    /** A copy of the value at path, maps in key order. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String s : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return copy(node);
    }

    void write(List<String> path, Object value) {
        Map<List<String>, Object> one = new HashMap<>();
        one.put(path, value);
        write(one);
    }

    void write(Map<List<String>, Object> writes) {
        synchronized (this) {
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                root = put(root, w.getKey(), 0, normalize(w.getValue()));
            }
            for (Registration r : registrations) {
                for (List<String> p : writes.keySet()) {
                    if (related(p, r.query.path)) {
                        post(r);
                        break;
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : newNode();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put((String) e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** The stored form of a written value: String, Boolean, Long, Double or a key-ordered map; null for none. */
    static Object normalize(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        // A Character becomes a one-letter String and an enum its toString() here; Firebase's
        // mapper throws DatabaseException for a Character and stores an enum by its name, which
        // differs when toString is overridden.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (value instanceof Double || value instanceof Float) {
                double d = n.doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
                return d;
            }
            return n.longValue();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Any key is turned into a String with no checks here, while Firebase's client
                // throws DatabaseException for a map with non-String keys or a key containing '/',
                // '.', '#', '$', '[' or ']'.
                putChild(node, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                putChild(node, k, o.opt(k));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) putChild(node, String.valueOf(i), a.opt(i));
        } else if (value instanceof Collection || value instanceof Object[]) {
            int i = 0;
            for (Object o : value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value)) {
                putChild(node, String.valueOf(i++), o);
            }
        } else if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            beanToNode(value, node);
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object v = normalize(value);
        if (v != null) node.put(key, v);
    }

    /** A model object is written as its public getters (getX/isX) and public fields. */
    private static void beanToNode(Object bean, Map<String, Object> node) {
        // Annotations such as @Exclude and @PropertyName are not consulted, and a class with no
        // getters or public fields yields an empty node, so the write removes the location;
        // Firebase's mapper throws DatabaseException for such a class.
        for (Method m : bean.getClass().getMethods()) {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) continue;
            String prop = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                    : name.startsWith("is") && name.length() > 2 ? name.substring(2) : null;
            if (prop == null) continue;
            try {
                putChild(node, Character.toLowerCase(prop.charAt(0)) + prop.substring(1), m.invoke(bean));
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to read " + name + " of " + bean.getClass().getName());
            }
        }
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
            try {
                putChild(node, f.getName(), f.get(bean));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Failed to read " + f.getName() + " of " + bean.getClass().getName());
            }
        }
    }

    // ---- listeners ----

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean fired;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        if (!once) registrations.add(r);
        post(r);
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(query.path)) it.remove();
        }
    }

    private void post(final Registration r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(r);
            }
        });
    }

    private void deliver(Registration r) {
        DataSnapshot snapshot;
        synchronized (this) {
            if (!r.once && !registrations.contains(r)) return;
            Object value = r.query.apply(read(r.query.path));
            if (r.fired && Objects.equals(value, r.last)) return;
            r.fired = true;
            r.last = value;
            snapshot = new DataSnapshot(r.query.getRef(), value);
        }
        r.listener.onDataChange(snapshot);
    }

    // ---- push ids: 8 characters of time, then 12 random ones, so ids sort in creation order ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }

    // ---- seed ----

    private static synchronized JSONObject seed() {
        if (seed != null) return seed;
        String name = System.getProperty("stubs.firebase.seed", "stubs/data/firebase-seed.json");
        try {
            String text = null;
            File file = new File(name);
            if (file.isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream(name);
                if (in != null) {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        text = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    } finally {
                        in.close();
                    }
                }
            }
            seed = text == null ? new JSONObject() : new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new DatabaseException("stand-in database: cannot read seed " + name + ": " + e.getMessage());
        }
        return seed;
    }
}
