package me.fenvoria.cinematiccore.libs.acf.lib.expiringmap;

/**
 * Listener that gets called after an entry expired.
 *
 * @param <K> The type of the keys used for lookup into the {@link ExpiringMap}
 * @param <V> The type of the values stored in the {@link ExpiringMap}
 */
public interface ExpirationListener<K, V> {
	/**
	 * Called when an entry expired.
	 *
	 * @param key
	 *          The key of the expired entry. This key is immutable, because the
	 *          entry was not locked.
	 * @param val
	 *          The value of the expired entry. The value was returned before eviction, so a
	 *          reference on the value was obtained. References obtained on the value
	 *          in the constructor or in the {@link #expired(Object, Object)} method are valid.
	 */
	void expired(K key, V val);
}
