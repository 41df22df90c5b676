// Stand-in for a crash reporter's session settings (R8-renamed, not served), as
// app.cca.ui.HttpHelper.parseSettings builds it.
package session;

public final class SessionConfig {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public SessionConfig(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
