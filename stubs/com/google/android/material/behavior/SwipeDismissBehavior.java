// Stand-in for Material Components' SwipeDismissBehavior (not served on Maven Central): only its drag helper (a).
package com.google.android.material.behavior;

import androidx.customview.widget.ViewDragHelper;

public class SwipeDismissBehavior {
    public ViewDragHelper a;
}
