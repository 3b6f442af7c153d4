package co.alvivik.thepersonaldevelopmentapp.util;

import java.util.Hashtable;

/**
 * A process-wide key-to-object store held in one lazily created instance, reached only through the
 * static get and put.
 */
public class ObjectCache {

    private static ObjectCache instance = null;
    private Hashtable<String, Object> store;

    private ObjectCache() {
        this.store = new Hashtable<String, Object>();
    }

    private static ObjectCache getInstance() {
        if (ObjectCache.instance == null) {
            ObjectCache.instance = new ObjectCache();
        }

        return ObjectCache.instance;
    }

    public static Object get(String key) {
        return getInstance().store.get(key);
    }

    /**
     * Hashtable rejects a null key or value with NullPointerException; get returns null for a key
     * that is absent.
     */
    public static void put(Object value, String key) {
        getInstance().store.remove(key);
        getInstance().store.put(key, value);
    }
}
