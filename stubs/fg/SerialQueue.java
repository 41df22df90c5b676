// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a serial executor's queue, its state, its run count and its logger.
package fg;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

public final class SerialQueue {
    public static final Logger logger = Logger.getLogger(SerialQueue.class.getName());
    public final Deque<Runnable> queue = new ArrayDeque<>();
    public QueueState state = QueueState.IDLE;
    public long runCount;
}
