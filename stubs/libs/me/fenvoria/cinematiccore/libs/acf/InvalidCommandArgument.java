// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf;

/** Thrown by a resolver: the message goes to the issuer and the command does not run. */
public class InvalidCommandArgument extends RuntimeException {

    public InvalidCommandArgument(String message) {
        super(message);
    }
}
