// Stand-in for a usage-analytics SDK that is not served on Maven Central: the process-wide config holder; the config is created on first use by its caller.
package media.util;

import android.content.Context;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public ConfigState config;
    public Context context;
    public String appKey;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
