package me.fenvoria.cinematiccore.libs.acf.lib.expiringmap;

/**
 * Supplies a value for a key; a null result is not stored.
 */
public interface EntryLoader<K, V> {

	/**
	 * Load the data for the specified key.
	 *
	 * @param key The key to load
	 * @return The created value. May be {@code null}; however, the value will
	 * not be stored in the map.
	 */
	V load(K key);
}
