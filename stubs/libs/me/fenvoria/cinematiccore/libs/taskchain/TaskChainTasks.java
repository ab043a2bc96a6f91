// Replaces the plugin's shaded task-chain library; written for this plugin.
package me.fenvoria.cinematiccore.libs.taskchain;

/** The kinds of step that a {@link TaskChain} runs. */
public final class TaskChainTasks {

    private TaskChainTasks() {}

    /** A step that takes the previous step's result and gives its own. */
    public interface Task<R, A> {
        R run(A input) throws AbortChainException;
    }

    /** A step that takes and gives nothing. */
    public interface GenericTask extends Task<Object, Object> {
        void runGeneric() throws AbortChainException;

        @Override
        default Object run(Object input) throws AbortChainException {
            runGeneric();
            return null;
        }
    }
}
