/*
 * Mutable holder for enabled and disabled log sets, both kept in insertion order. enabled is
 * always true after construction, and logCallback stays null until it is assigned.
 */
package security.ct;

import java.util.LinkedHashSet;

import app.network2.HttpHelper;

public final class CtLogState {

    public final LinkedHashSet enabledLogs;
    public final LinkedHashSet disabledLogs;
    public final boolean enabled;
    public HttpHelper logCallback;

    public CtLogState() {
        this.enabledLogs = new LinkedHashSet();
        this.disabledLogs = new LinkedHashSet();
        this.enabled = true;
    }
}
