package com.sybevik.host;

import com.facebook.react.bridge.NativeMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** NativeMap.toString is native: it prints the entries that ShadowWritableNativeMap keeps here. */
@Implements(NativeMap.class)
public class ShadowNativeMap {
    final Map<String, Object> entries = new LinkedHashMap<>();

    @Implementation
    public String toString() {
        return entries.toString();
    }
}
