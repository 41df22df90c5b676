// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a loader's background task (cancelled flag, owning loader, status).
package r1;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoaderTask {
    public interface Loader {
        void dispatchOnCancelled(LoaderTask task, Object result);

        void dispatchOnLoadComplete(LoaderTask task, Object result);
    }

    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final Loader loader;
    public TaskStatus status = TaskStatus.PENDING;

    public LoaderTask(Loader loader) {
        this.loader = loader;
    }
}
