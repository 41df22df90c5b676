/*
 * Holds one shared SessionConfig, created with argument 1 and set to mode 3 when the class
 * initializes.
 */
package app.settings;

import config.SessionConfig;

public final class SettingsHolder {

    public static final SessionConfig settings = new SessionConfig(1);

    static {
        settings.mode = 3;
    }
}
