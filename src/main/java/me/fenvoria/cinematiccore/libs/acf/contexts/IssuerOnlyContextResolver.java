package me.fenvoria.cinematiccore.libs.acf.contexts;

import me.fenvoria.cinematiccore.libs.acf.CommandExecutionContext;
import me.fenvoria.cinematiccore.libs.acf.CommandIssuer;

/**
 * Like all other {@link ContextResolver}s, the IssuerOnlyContextResolver also attempts to resolve a type. But it accepts a
 * {@link CommandExecutionContext} instead of a String. But the CommandContext will not have any arguments to parse.
 *
 * @see ContextResolver
 * @see CommandExecutionContext
 */
public interface IssuerOnlyContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {
}
