// Stand-in for the Paper server (the plugin's host).
package org.bukkit.plugin;

public interface Plugin {

    boolean isEnabled();
}
