// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The method run when no subcommand is named. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Default {
    String value() default "";
}
