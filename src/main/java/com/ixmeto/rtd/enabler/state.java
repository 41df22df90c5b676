package com.ixmeto.rtd.enabler;

import java.util.Hashtable;
import java.util.Map;

/**
 * The configuration values a ConfigManager holds, keyed by ClearTransactField name.
 */
public class state {
    private final Map<String, String> values = new Hashtable<String, String>();

    public void putAll(Map<String, String> config) {
        values.putAll(config);
    }

    public String get(ClearTransactField field) {
        return values.get(field.toString());
    }
}
