// Stand-in for the react-native-file-viewer module com.vinzscam.reactnativefileviewer.RNFileViewerModule
// (an npm library, not served): only what app.react.results.ActivityResultHandler (default kind)
// calls: b = the request-code base, a = a viewer closed. It opens no viewer, so a does nothing.
package com.vinzscam.reactnativefileviewer;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNFileViewerModule extends ReactContextBaseJavaModule {
    private static final Integer REQUEST_CODE_BASE = 1000;

    public RNFileViewerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNFileViewer";
    }

    public static Integer b() {
        return REQUEST_CODE_BASE;
    }

    public static void a(RNFileViewerModule module, Integer viewerId) {
    }
}
