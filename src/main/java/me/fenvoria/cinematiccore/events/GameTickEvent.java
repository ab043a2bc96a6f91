package me.fenvoria.cinematiccore.events;

import lombok.Getter;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by {@link me.fenvoria.cinematiccore.Game} on every run, with the whole seconds since the
 * game started.
 */
@Getter
public class GameTickEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final int time;

    /**
     * Bukkit rejects an async event fired on the main thread and a sync one fired elsewhere, so
     * async must match the caller's thread.
     */
    public GameTickEvent(int time, boolean async) {
        super(async);
        this.time = time;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
