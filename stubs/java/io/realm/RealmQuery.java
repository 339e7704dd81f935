/*
 * Stand-in for Realm's RealmQuery (io.realm, Realm Java), which Maven Central does not serve: finds the objects
 * of one class in the in-memory Realm stand-in whose fields equal the given values. Only the members that this
 * app calls are here.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, String> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
        conditions.put(fieldName, value);
        return this;
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    public List<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (realm) {
            for (RealmObject object : realm.objects) {
                if (clazz.isInstance(object) && matches(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (Field field : Realm.fieldsOf(clazz)) {
            if (conditions.containsKey(field.getName())
                    && !Objects.equals(conditions.get(field.getName()), Realm.read(field, object))) {
                return false;
            }
        }
        return true;
    }
}
