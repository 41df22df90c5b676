// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name (kotlinx.coroutines keeps its LimitedDispatcher internal): a dispatcher over another
// dispatcher with a local task queue.
package st;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LimitedDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public LimitedDispatcher(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public synchronized Runnable obtainNextTask() {
        return queue.poll();
    }

    @Override
    public synchronized void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
    }
}
