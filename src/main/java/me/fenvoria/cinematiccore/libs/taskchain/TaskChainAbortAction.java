package me.fenvoria.cinematiccore.libs.taskchain;

/**
 * Each wider onAbort overload drops its last argument and calls the narrower one; the one-argument
 * version does nothing.
 */
public interface TaskChainAbortAction<A1, A2, A3>
{
    default void onAbort(TaskChain<?> chain, A1 t) {}
    default void onAbort(TaskChain<?> chain, A1 t, A2 u) {
        this.onAbort(chain, t);
    }
    default void onAbort(TaskChain<?> chain, A1 t, A2 u, A3 v) {
        this.onAbort(chain, t, u);
    }
}
