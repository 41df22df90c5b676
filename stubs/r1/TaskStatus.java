// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: the states of a loader's background task.
package r1;

public enum TaskStatus {
    PENDING,
    RUNNING,
    FINISHED
}
