/*
 * Static shortcut to Realm's default instance; callers must close each instance they obtain.
 */
package cn.calsaza.nativeui.realm;

import io.realm.Realm;

/**
 * 本地缓存 (Realm)
 */
public final class RealmUtils {

    private RealmUtils() {
    }

    public static Realm getInstance() {
        return Realm.getDefaultInstance();
    }
}
