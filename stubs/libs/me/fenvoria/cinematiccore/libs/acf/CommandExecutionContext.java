// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;

import me.fenvoria.cinematiccore.libs.acf.annotation.Flags;

/** What a resolver sees of one parameter: the issuer, the arguments left and the parameter's flags. */
public class CommandExecutionContext<CEC, I extends CommandIssuer> {

    @Getter
    private final I issuer;
    private final List<String> args;
    private final List<String> flags;

    public CommandExecutionContext(I issuer, List<String> args, Flags flags) {
        this.issuer = issuer;
        this.args = args;
        this.flags = flags == null ? List.of() : Arrays.asList(flags.value().split(","));
    }

    /** Takes the next argument. */
    public String popFirstArg() {
        // An empty argument list throws IndexOutOfBoundsException here; ACF returns null.
        return args.remove(0);
    }

    public boolean hasFlag(String flag) {
        // Matches a whole comma-separated entry; ACF parses key=value flags and checks only the
        // key.
        return flags.contains(flag);
    }
}
