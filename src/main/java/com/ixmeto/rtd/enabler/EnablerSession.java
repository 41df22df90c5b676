package com.ixmeto.rtd.enabler;

/**
 * The shared session of the enabler; closeEnabler clears it.
 */
public class EnablerSession {
    private static EnablerSession instance;

    public static synchronized EnablerSession getInstance() {
        return instance;
    }

    public static synchronized void setInstance(EnablerSession session) {
        instance = session;
    }
}
