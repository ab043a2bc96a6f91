package me.fenvoria.cinematiccore.libs.acf.contexts;

import me.fenvoria.cinematiccore.libs.acf.CommandExecutionContext;
import me.fenvoria.cinematiccore.libs.acf.CommandIssuer;

/**
 * This context resolver does the same thing as {@link ContextResolver} except that its {@link ContextResolver#getContext(CommandExecutionContext)}
 * method is intended to return {@code null} if it does not resolve. In contrast, a {@link ContextResolver} should
 * throw {@link me.fenvoria.cinematiccore.libs.acf.InvalidCommandArgument} if the object cannot be resolved.
 *
 * @see ContextResolver
 * @see CommandExecutionContext
 */
public interface OptionalContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {
}
