package me.fenvoria.cinematiccore.libs.acf.lib.expiringmap;

/**
 * Policy expiration configuration.
 * Defines the rule towards the deletion of the entries in the map
 *
 */
public enum ExpirationPolicy {

	/**
	 * Expires entries if they were accessed a certain time ago.
	 * For an example, if the duration is 0.01 second, this entry will
	 * expire in 0.01 second after it was accessed.
	 */
	ACCESSED,

	/**
	 * Expires entries if they were created a certain time ago.
	 * For an example, if the duration is 0.01 second, this entry will
	 * expire in 0.01 second after it was created.
	 */
	CREATED
}
