// Stand-in for the Paper server (the plugin's host).
package org.bukkit.event;

public abstract class Event {

    private final boolean async;

    protected Event() {
        this(false);
    }

    protected Event(boolean isAsync) {
        this.async = isAsync;
    }

    public final boolean isAsynchronous() {
        return async;
    }

    /** The stand-in's PluginManager finds listeners by the event's type, not by this list. */
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
