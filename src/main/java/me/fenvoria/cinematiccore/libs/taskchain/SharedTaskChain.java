/*
 * Chains created with the same name run one after another, in creation order. Each constructor
 * appends the chain to a per-name queue in the factory's shared map. execute starts the chain only
 * if it is the head of that queue, and otherwise marks it pending. When a chain finishes, it polls
 * itself off the queue and starts the next chain if that chain is already pending. The map entry
 * is removed once the queue is empty, and every queue decision is made while holding the map's
 * monitor.
 */
package me.fenvoria.cinematiccore.libs.taskchain;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

class SharedTaskChain<R> extends TaskChain<R>
{
    private final String name;
    private final Map<String, Queue<SharedTaskChain>> sharedChains;
    private Queue<SharedTaskChain> queue;
    private volatile boolean isPending;
    private volatile boolean canExecute = true;


    SharedTaskChain(String name, TaskChainFactory factory)
    {
        super(factory);

        this.sharedChains = factory.getSharedChains();
        this.name = name;

        synchronized (this.sharedChains)
        {
            this.queue = this.sharedChains.get(this.name);
            if (this.queue == null)
            {
                this.queue = new ConcurrentLinkedQueue<>();
                this.sharedChains.put(this.name, this.queue);
            }

            this.queue.add(this);
        }
    }


    @Override
    public void execute(Consumer<Boolean> done, BiConsumer<Exception, TaskChainTasks.Task<?, ?>> errorHandler)
    {
        this.setErrorHandler(errorHandler);
        // The wrapper puts the caller's callback back before reporting completion, and only after
        // that hands the queue on to the next chain.
        this.setDoneCallback(finished ->
        {
            this.setDoneCallback(done);
            this.done(finished);
            this.processQueue();
        });

        boolean shouldExecute;
        synchronized (this.sharedChains)
        {
            // A queued chain whose execute has not been called yet stays non-pending, so
            // processQueue skips it; when its execute is called later, it finds itself at the head
            // and starts.
            this.isPending = this.queue.peek() != this;
            shouldExecute = !this.isPending && this.canExecute;
            if (shouldExecute)
            {
                this.canExecute = false;
            }
        }

        if (shouldExecute)
        {
            this.execute0();
        }
    }


    private void processQueue()
    {
        this.queue.poll();
        SharedTaskChain next;
        synchronized (this.sharedChains)
        {
            next = this.queue.peek();
            if (next == null)
            {
                this.sharedChains.remove(this.name);
                return;
            }

            if (!next.isPending) return;

            // Clearing canExecute here and in execute means that only one of those two paths can
            // start a given chain.
            next.canExecute = false;
        }

        next.execute0();
    }
}
