// Stand-in for com.google.firebase:firebase-database (not served by any reachable registry): an immutable
// copy of a location of the in-memory database in FirebaseDatabase. getValue() gives String, Boolean, Long,
// Double, HashMap or (for keys 0..n) ArrayList; getValue(Class) converts to boxed types, String, Map, List,
// enums and model classes (a no-argument constructor, then public setters or public fields by key).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String s : FirebaseDatabase.segments(new ArrayList<String>(), path)) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        }
        return new DataSnapshot(ref.child(path), v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The children in the order of the query that made this snapshot (else key order). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public Object getValue() {
        return plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + plain(value) + " }";
    }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<?, ?> m = (Map<?, ?>) v;
        int max = -1;
        boolean array = true;
        for (Object k : m.keySet()) {
            Integer i = FirebaseDatabase.intKey((String) k);
            if (i == null || i < 0) {
                array = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (array && max < 2 * m.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(m.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : m.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object v, Type type) {
        if (v == null) return null;
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (c == Object.class) return plain(v);
        if (c == String.class) return expect(v, String.class, c);
        if (c == Boolean.class || c == boolean.class) return expect(v, Boolean.class, c);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return number(expect(v, Number.class, c), c);
        // A string that names no constant makes Enum.valueOf throw IllegalArgumentException in
        // this stub, whereas Firebase's mapper reports it as a DatabaseException; names are
        // matched exactly, with no @PropertyName lookup.
        if (c.isEnum()) return Enum.valueOf((Class<Enum>) c, (String) expect(v, String.class, c));
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(v, Map.class, c)).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), args != null ? args[1] : Object.class));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Object p = plain(v);
            Collection<?> items = p instanceof List ? (List<?>) p : ((Map<?, ?>) expect(p, Map.class, c)).values();
            List<Object> out = new ArrayList<>();
            for (Object item : items) {
                out.add(item == null ? null : convert(FirebaseDatabase.normalize(item), args != null ? args[0] : Object.class));
            }
            return out;
        }
        return bean((Map<?, ?>) expect(v, Map.class, c), c);
    }

    private static Object expect(Object v, Class<?> stored, Class<?> wanted) {
        if (!stored.isInstance(v)) {
            throw new DatabaseException("Failed to convert value of type " + v.getClass().getName()
                    + " to " + wanted.getName());
        }
        return v;
    }

    private static Object number(Object n, Class<?> c) {
        Number num = (Number) n;
        if (c == Double.class || c == double.class) return num.doubleValue();
        if (c == Float.class || c == float.class) return num.floatValue();
        double d = num.doubleValue();
        if (d != Math.rint(d)) {
            throw new DatabaseException("Failed to convert value of type " + n.getClass().getName() + " to " + c.getName());
        }
        long l = num.longValue();
        if (c == Long.class || c == long.class || c == Number.class) return l;
        if (c == Integer.class || c == int.class) {
            if (l != (int) l) throw new DatabaseException("Numeric value out of 32-bit integer range: " + l);
            return (int) l;
        }
        // Short and byte targets are narrowed without a range check here, so 300 read as a byte
        // gives 44 (300 minus 256); Firebase's mapper refuses short and byte targets with a
        // DatabaseException.
        if (c == Short.class || c == short.class) return (short) l;
        if (c == Byte.class || c == byte.class) return (byte) l;
        throw new DatabaseException("Failed to convert a number to " + c.getName());
    }

    private static Object bean(Map<?, ?> m, Class<?> c) {
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        }
        for (Map.Entry<?, ?> e : m.entrySet()) {
            String key = (String) e.getKey();
            // The setter is found only by capitalising the key, so "name" looks for setName;
            // Firebase's mapper also honours @PropertyName and @Exclude, which this stub never
            // consults.
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            try {
                boolean done = false;
                for (Method method : c.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                            && !Modifier.isStatic(method.getModifiers())) {
                        method.invoke(bean, convert(e.getValue(), method.getGenericParameterTypes()[0]));
                        done = true;
                        break;
                    }
                }
                if (!done) {
                    Field f = c.getField(key);
                    if (!Modifier.isStatic(f.getModifiers())) f.set(bean, convert(e.getValue(), f.getGenericType()));
                }
            } catch (NoSuchFieldException ignored) {
                // as in Firebase: a key with no setter or field is skipped
            } catch (ReflectiveOperationException ex) {
                throw new DatabaseException("Failed to set " + key + " on " + c.getName() + ": " + ex);
            }
        }
        return bean;
    }
}
