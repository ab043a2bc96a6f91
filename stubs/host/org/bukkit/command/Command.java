// Stand-in for the Paper server (the plugin's host): a command in the server's command map.
package org.bukkit.command;

import java.util.List;

import lombok.Getter;

@Getter
public abstract class Command {

    private final String name;
    private final List<String> aliases;

    protected Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    /**
     * Abstract here, whereas Bukkit's default implementation completes online player names.
     */
    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
