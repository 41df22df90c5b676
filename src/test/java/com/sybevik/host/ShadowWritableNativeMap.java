package com.sybevik.host;

import com.facebook.react.bridge.WritableNativeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The worker builds its payload with `new WritableNativeMap()` (JNI-backed): on the JVM the hybrid
 * part is skipped and putString keeps the entries in ShadowNativeMap.
 */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowNativeMap {

    @Implementation
    protected void initHybrid() {}

    @Implementation
    public void putString(String key, String value) { entries.put(key, value); }
}
