package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm (its served AAR needs Android native libraries): one in-memory store per
 * process, holding the objects copied to it by class.
 */
public class Realm {

    private static final Realm sDefault = new Realm();

    private final Map<Class<?>, List<RealmObject>> mObjects = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return sDefault;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        mObjects.remove(clazz);
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        mObjects.computeIfAbsent(object.getClass(), key -> new ArrayList<>()).add(object);
        return object;
    }

    /**
     * The objects of one class, in the order they were copied.
     */
    @SuppressWarnings("unchecked")
    public synchronized <E extends RealmObject> List<E> findAll(Class<E> clazz) {
        return new ArrayList<>((List<E>) mObjects.getOrDefault(clazz, new ArrayList<>()));
    }
}
