// Stand-in for an R8-named React Native class that react-android's artifact doesn't have: a receiver of UI events (k).
package com.facebook.react.animated;

import java.util.ArrayList;
import java.util.List;

import vc.UiEvent;

public final class z_2 {
    public final List<UiEvent> events = new ArrayList<>();

    public void k(UiEvent event) {
        events.add(event);
    }
}
