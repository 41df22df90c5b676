// Stand-in for an R8-named class that react-android's artifact doesn't have: a web view's event (view id, payload, kind) that the web view client hands to its host.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.WritableMap;

public final class w_2 {
    public final int viewId;
    public final WritableMap params;
    public final int kind;

    public w_2(int viewId, WritableMap params, int kind) {
        this.viewId = viewId;
        this.params = params;
        this.kind = kind;
    }
}
