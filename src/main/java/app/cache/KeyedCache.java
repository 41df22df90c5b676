/*
 * Exposes a single raw HashMap that callers read and write directly through the public field.
 */
package app.cache;

import java.util.HashMap;

public final class KeyedCache {

    public final HashMap entries = new HashMap();

}
