// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.lib.timings;

/** A timing around a command's run. */
public abstract class MCTiming {

    /**
     * This stub does not implement AutoCloseable, unlike the timings library's MCTiming.
     */
    public abstract MCTiming startTiming();

    public abstract void stopTiming();
}
