// Stand-in for a usage-analytics SDK that is not served on Maven Central: the flags that select which stored sessions are uploaded.
package media.util;

public enum EventKey {
    AC,
    GY,
    MG
}
