/*
 * Stand-in for Realm's RealmObject (io.realm, Realm Java), which Maven Central does not serve: the base of the
 * classes that the in-memory Realm stand-in stores. Only the members that this app calls are here.
 */
package io.realm;

public abstract class RealmObject {
    /** Set when the object is deleted from its Realm; transient so that Gson neither reads nor writes it. */
    transient boolean deleted;

    /** True unless the object was deleted from the Realm that held it. */
    public final boolean isValid() {
        return !deleted;
    }
}
