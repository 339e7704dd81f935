/*
 * Stand-in for Realm's database (io.realm.Realm, Realm Java), which Maven Central does not serve: an in-memory
 * store with write transactions and field queries. Stored objects are kept by reference, so every reader sees
 * one live copy, as with Realm's managed objects. A cancelled transaction restores the stored objects and
 * their field values as they were when it began. Only the members that this app calls are here.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Realm defaultInstance = new Realm();

    final List<RealmObject> objects = new ArrayList<>();
    private List<RealmObject> objectsAtBegin;
    private Map<RealmObject, Object[]> valuesAtBegin;
    /** getDefaultInstance() calls not yet given back with close(). */
    private int references;

    public static Realm getDefaultInstance() {
        synchronized (defaultInstance) {
            defaultInstance.references++;
        }
        return defaultInstance;
    }

    /** Gives back one getDefaultInstance() reference; with none left, the Realm refuses to be used. */
    public synchronized void close() {
        references--;
    }

    public synchronized boolean isInTransaction() {
        return objectsAtBegin != null;
    }

    public synchronized void beginTransaction() {
        checkOpen();
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        objectsAtBegin = new ArrayList<>(objects);
        valuesAtBegin = new IdentityHashMap<>();
        for (RealmObject object : objects) {
            List<Field> fields = fieldsOf(object.getClass());
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = read(fields.get(i), object);
            }
            valuesAtBegin.put(object, values);
        }
    }

    public synchronized void commitTransaction() {
        checkInTransaction();
        objectsAtBegin = null;
        valuesAtBegin = null;
    }

    public synchronized void cancelTransaction() {
        checkInTransaction();
        objects.clear();
        objects.addAll(objectsAtBegin);
        for (Map.Entry<RealmObject, Object[]> entry : valuesAtBegin.entrySet()) {
            List<Field> fields = fieldsOf(entry.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                try {
                    fields.get(i).set(entry.getKey(), entry.getValue()[i]);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            entry.getKey().deleted = false;
        }
        objectsAtBegin = null;
        valuesAtBegin = null;
    }

    /** Stores the objects, which from then on are the Realm's own, and returns them. */
    public synchronized <E extends RealmObject> List<E> copyToRealm(Iterable<E> newObjects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : newObjects) {
            object.deleted = false;
            objects.add(object);
            stored.add(object);
        }
        return stored;
    }

    /** Deletes every stored object of the class. */
    public synchronized void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        objects.removeIf(object -> {
            object.deleted = clazz.isInstance(object);
            return object.deleted;
        });
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    private void checkOpen() {
        if (references <= 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing a Realm is only possible in a transaction");
        }
    }

    static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (; clazz != RealmObject.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
