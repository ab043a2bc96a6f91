package me.fenvoria.cinematiccore.libs.acf.lib.expiringmap;

/**
 * Like EntryLoader, but each loaded value comes wrapped in an ExpiringValue.
 */
public interface ExpiringEntryLoader<K, V> {
    /**
     * Load the data for the specified key.
     *
     * @param key The key to load
     * @return The created value. May be {@code null}; however, the value will
     * not be stored in the map.
     */
    ExpiringValue<V> load(K key);
}
