// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The subcommand name that runs the method, in any case. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Subcommand {
    String value();
}
