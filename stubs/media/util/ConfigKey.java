// Stand-in for a usage-analytics SDK that is not served on Maven Central: the remote-config keys read here.
package media.util;

public enum ConfigKey {
    RAMP_THRESHOLD
}
