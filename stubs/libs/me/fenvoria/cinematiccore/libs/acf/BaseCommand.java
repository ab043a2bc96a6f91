// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf;

/**
 * The base class of a command: its class and methods carry the annotations of
 * {@code libs.acf.annotation}, which {@link PaperCommandManager} reads.
 */
public abstract class BaseCommand {
}
