// Replaces the plugin's shaded task-chain library; written for this plugin.
package me.fenvoria.cinematiccore.libs.taskchain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Setter;

import org.bukkit.Bukkit;

/**
 * Steps that run one after another on the server's main thread. {@link #delay(int)} makes the next
 * step wait that many ticks; {@link #abort()} inside a step ends the chain quietly.
 */
public class TaskChain<T> {

    private record Step(int delay, TaskChainTasks.GenericTask task) {}

    private final TaskChainFactory factory;
    private final List<Step> steps = new ArrayList<>();
    private int pendingDelay;
    @Setter
    private Consumer<Boolean> doneCallback;
    @Setter
    private BiConsumer<Exception, TaskChainTasks.Task<?, ?>> errorHandler;

    TaskChain(TaskChainFactory factory) {
        this.factory = factory;
    }

    public TaskChain<T> delay(int ticks) {
        pendingDelay += ticks;
        return this;
    }

    public TaskChain<T> sync(TaskChainTasks.GenericTask task) {
        steps.add(new Step(pendingDelay, task));
        pendingDelay = 0;
        return this;
    }

    /** Ends the chain from inside a step. */
    public static void abort() throws AbortChainException {
        throw new AbortChainException();
    }

    public void execute() {
        execute(null, null);
    }

    public void execute(Consumer<Boolean> done, BiConsumer<Exception, TaskChainTasks.Task<?, ?>> errorHandler) {
        setDoneCallback(done);
        setErrorHandler(errorHandler);
        execute0();
    }

    void execute0() {
        runStep(0);
    }

    private void runStep(int index) {
        if (index == steps.size()) {
            done(true);
            return;
        }
        Step step = steps.get(index);
        Runnable run = () -> {
            try {
                step.task().runGeneric();
            } catch (AbortChainException e) {
                done(false);
                return;
            } catch (Exception e) {
                if (errorHandler != null) errorHandler.accept(e, step.task());
                else Logger.getLogger(TaskChain.class.getName()).log(Level.SEVERE, "Task chain step failed", e);
                done(false);
                return;
            }
            runStep(index + 1);
        };
        // A step without delay runs at once on the calling thread; TaskChain moves sync steps to
        // the main thread.
        if (step.delay() > 0) Bukkit.getScheduler().runTaskLater(factory.getPlugin(), run, step.delay());
        else run.run();
    }

    /** Called once when the chain ends: true when every step ran. */
    void done(boolean finished) {
        if (doneCallback != null) doneCallback.accept(finished);
    }
}
