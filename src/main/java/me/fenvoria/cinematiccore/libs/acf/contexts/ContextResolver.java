package me.fenvoria.cinematiccore.libs.acf.contexts;

import me.fenvoria.cinematiccore.libs.acf.CommandExecutionContext;
import me.fenvoria.cinematiccore.libs.acf.CommandIssuer;
import me.fenvoria.cinematiccore.libs.acf.InvalidCommandArgument;

/**
 * Resolves a context of a command for a specific issuer and argument.
 *
 * @param <T> Type to resolve the value to.
 */
@FunctionalInterface
public interface ContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> {

    /**
     * Get the resolved value for an argument, issuer and a set of previously passed arguments.
     *
     * @param context  The command execution context.
     * @return The single resolved value.
     * @throws InvalidCommandArgument If anything goes wrong in the resolving, an {@link InvalidCommandArgument} is thrown.
     */
    T getContext(C context) throws InvalidCommandArgument;
}
