package com.ixmeto.rtd.enabler;

/**
 * Brings the enabler's shared state back to its start: no open enabler session.
 */
public class StateInitializer {
    public void init(int sessions) {
        if (sessions == 0) {
            EnablerSession.setInstance(null);
        }
    }
}
