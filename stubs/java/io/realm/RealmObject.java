package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's served AAR needs Android native libraries): a plain base class.
 */
public abstract class RealmObject {
}
