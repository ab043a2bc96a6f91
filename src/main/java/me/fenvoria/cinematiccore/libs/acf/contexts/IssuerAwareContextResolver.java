package me.fenvoria.cinematiccore.libs.acf.contexts;

import me.fenvoria.cinematiccore.libs.acf.CommandExecutionContext;
import me.fenvoria.cinematiccore.libs.acf.CommandIssuer;

/**
 * Like all other {@link ContextResolver}s, the IssuerAwareContextResolver also attempts to resolve a type. But it accepts
 * a {@link CommandExecutionContext} instead of a String. Command context resolvers can be helpful when there are multiple
 * command arguments that need to be resolved in a single piece of code.
 *
 * @param <T> Type to resolve the value to.
 * @see ContextResolver
 * @see CommandExecutionContext
 */
public interface IssuerAwareContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {
}
