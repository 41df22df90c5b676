// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the states of a serial executor's queue.
package fg;

public enum QueueState {
    IDLE,
    QUEUING,
    QUEUED,
    RUNNING
}
