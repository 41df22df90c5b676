/*
 * Declares an empty final subclass of k_2 that adds no members.
 */
package app.ui.insets;

import com.facebook.react.uimanager.k_2;

public final class ShadowNodeStub extends k_2 {
}
