// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf;

import org.bukkit.command.CommandSender;

/** Who runs a command. */
public interface CommandIssuer {

    CommandSender getIssuer();
}
