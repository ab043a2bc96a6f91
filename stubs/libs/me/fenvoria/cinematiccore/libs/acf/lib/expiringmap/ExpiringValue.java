// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.lib.expiringmap;

/** A value loaded by an ExpiringEntryLoader; only the type is used here. */
public final class ExpiringValue<V> {
}
