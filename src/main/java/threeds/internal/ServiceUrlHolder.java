/*
 * Base for types fixed to one URL string at construction, read back through
 * getUrl$threeds_release.
 */
package threeds.internal;

import org.jetbrains.annotations.NotNull;

public abstract class ServiceUrlHolder {
    public final String url;

    public ServiceUrlHolder(String str) {
        this.url = str;
    }

    @NotNull
    public final String getUrl$threeds_release() {
        return url;
    }
}
