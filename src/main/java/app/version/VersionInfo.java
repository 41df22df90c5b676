/*
 * Holds a fixed version map, 0.79.7 with a null prerelease, under the keys major, minor, patch and
 * prerelease.
 */
package app.version;

import java.util.HashMap;

import com.facebook.react.common.MapBuilder;

public abstract class VersionInfo {
    public static final HashMap FIELDS = (HashMap) MapBuilder.of("major", 0, "minor", 79, "patch", 7, "prerelease", null);
}
