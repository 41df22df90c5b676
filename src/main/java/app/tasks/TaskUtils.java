/*
 * Holds a shared immediate executor and a helper that links two tasks to one completion source.
 */
package app.tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

import paypal.appswitch.CancelOnCompleteContinuation;
import executors.ImmediateExecutor;

public abstract class TaskUtils {

    public static final ImmediateExecutor IMMEDIATE_EXECUTOR = new ImmediateExecutor(1);

    // Feeds both tasks into one shared continuation and returns the task of its completion source.
    public static <T> Task<T> rivaled(Task<T> taskA, Task<T> taskB) {
        CancellationTokenSource cts = new CancellationTokenSource();
        // Built with the token, so cancelling cts also cancels the returned task if it has not
        // already completed.
        TaskCompletionSource<T> tcs = new TaskCompletionSource<>(cts.getToken());
        AtomicBoolean defeated = new AtomicBoolean(false);

        CancelOnCompleteContinuation whenBothComplete = new CancelOnCompleteContinuation(tcs, defeated, cts, 8);
        // Both continuations run on IMMEDIATE_EXECUTOR; the tasks they return are ignored, and
        // only tcs's task reaches the caller.
        taskA.continueWithTask(IMMEDIATE_EXECUTOR, whenBothComplete);
        taskB.continueWithTask(IMMEDIATE_EXECUTOR, whenBothComplete);

        return tcs.getTask();
    }
}
