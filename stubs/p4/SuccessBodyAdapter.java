// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the task source of a callable run in the background; an exception ends its task with that error.
package p4;

import bolts.TaskCompletionSource;

public final class SuccessBodyAdapter {
    public final Object task;

    public SuccessBodyAdapter(TaskCompletionSource<?> task) {
        this.task = task;
    }

    public void setException(Exception error) {
        if (!((TaskCompletionSource<?>) task).trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }
}
