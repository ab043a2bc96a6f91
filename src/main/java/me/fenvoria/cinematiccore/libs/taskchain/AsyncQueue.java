/*
 * Accepts runnables to run asynchronously, and a shutdown given a count and time unit.
 */
package me.fenvoria.cinematiccore.libs.taskchain;

import java.util.concurrent.TimeUnit;

public interface AsyncQueue
{
    void postAsync(Runnable runnable);
    void shutdown(int count, TimeUnit unit);
}
