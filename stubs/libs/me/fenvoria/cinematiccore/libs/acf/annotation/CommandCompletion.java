// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Completions of the arguments, space-separated: @players gives online players' names. */
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandCompletion {
    String value();
}
