package app.version;

import java.util.HashMap;

import util.MapUtils;

public abstract class VersionInfo {
    /**
     * Version 0.79.7 with no prerelease tag, stored as boxed Integers.
     */
    public static final HashMap FIELDS = MapUtils.hashMapOf("major", 0, "minor", 79, "patch", 7, "prerelease", null);
}
