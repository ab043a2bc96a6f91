// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names of a command, split by '|': the first is its name, the others its aliases. */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandAlias {
    String value();
}
