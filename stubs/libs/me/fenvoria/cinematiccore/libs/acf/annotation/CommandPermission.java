// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The permission that a command class or a method needs. */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandPermission {
    String value();
}
