// Stand-in for the Paper server (the plugin's host).
package org.bukkit.event;

public interface Listener {
}
