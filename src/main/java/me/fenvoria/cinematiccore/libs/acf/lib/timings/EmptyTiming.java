/*
 * A timing that measures nothing: start returns itself, stop does nothing.
 */
package me.fenvoria.cinematiccore.libs.acf.lib.timings;

class EmptyTiming extends MCTiming {

    @Override
    public final MCTiming startTiming() {
        return this;
    }

    @Override
    public final void stopTiming() {
    }
}
