// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name (WorkManager keeps its delayed-work tracker internal): the scheduler a delayed work spec is handed to.
package q2;

public final class Scheduler {
    public static final String TAG = "DelayedWorkTracker";
    public final androidx.work.impl.Scheduler delegate;

    public Scheduler(androidx.work.impl.Scheduler delegate) {
        this.delegate = delegate;
    }
}
