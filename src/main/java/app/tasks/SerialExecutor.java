/*
 * execute hands a runnable straight to the wrapped ExecutorService with no ordering; only enqueue
 * goes through the tail chain.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import continuations.ContinuationCallback;

// Chains enqueued runnables on the executor so they run one after another.
public final class SerialExecutor implements Executor {
    public final Object lock = new Object();
    /**
     * Starts as an already completed task, so the first enqueued runnable needs no earlier work.
     */
    public Task<?> tail = Tasks.forResult(null);
    public final ExecutorService executor;

    public SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public Task<?> enqueue(Runnable runnable) {
        // The lock makes reading and replacing tail atomic, so two concurrent calls cannot chain
        // onto the same old tail.
        synchronized (lock) {
            tail = tail.continueWithTask(executor, new ContinuationCallback(runnable, 3));
            return tail;
        }
    }
}
