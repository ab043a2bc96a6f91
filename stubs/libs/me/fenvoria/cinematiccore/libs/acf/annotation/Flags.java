// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Flags of a parameter: "other" makes a Player parameter name another online player. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Flags {
    String value();
}
