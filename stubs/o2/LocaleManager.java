// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: an R8-merged holder of one value that also takes a task's outcome
// (result, cancellation or exception).
package o2;

public class LocaleManager {
    public Object value;
    public Exception exception;
    public boolean cancelled;

    public LocaleManager(Object value) {
        this.value = value;
    }

    public void setResult(Object result) {
        this.value = result;
    }

    public void setCancelled() {
        this.cancelled = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
