// Stand-in for the Paper server (the plugin's host): an event about a player, with the line the
// player typed, if any.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

@Getter
public abstract class PlayerEvent extends Event {

    private final Player player;
    private final String message;
    /** Used by the events that are Cancellable. */
    @Setter
    private boolean cancelled;

    protected PlayerEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }
}
