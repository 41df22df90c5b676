/*
 * Returns one view found in a ScreenshotView's root view, chosen by the index fixed at
 * construction, each time invoke runs. Indexes 0, 1 and 2 also register the owner as that view's
 * click listener, so one owner handles all three taps.
 */
package app.rating;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lorrovia.init.IdResources;
import kotlin.jvm.functions.Function0;
import lambdas.LambdaBase;

public final class ScreenshotViewProvider extends LambdaBase implements Function0 {
    public ScreenshotViewProvider(ScreenshotView screenshotView, int index) {
        super(0);
        this.index = index;
        this.owner = screenshotView;
    }

    public final int index;
    public final ScreenshotView owner;

    @Override
    public Object invoke() {
        // Each call repeats the findViewById lookup; if an id is missing, findViewById returns
        // null and the setOnClickListener calls in cases 0 to 2 throw NullPointerException.
        switch (index) {
            case 0:
                TextView textView = (TextView) ScreenshotView.rootViewOf(owner).findViewById(IdResources.ub_screenshot_add_text);
                textView.setOnClickListener(owner);
                return textView;
            case 1:
                ImageView imageView = (ImageView) ScreenshotView.rootViewOf(owner).findViewById(IdResources.ub_screenshot_delete_icon);
                imageView.setOnClickListener(owner);
                return imageView;
            case 2:
                ImageView imageView2 = (ImageView) ScreenshotView.rootViewOf(owner).findViewById(IdResources.ub_screenshot_edit_icon);
                imageView2.setOnClickListener(owner);
                return imageView2;
            case 3:
                return (RelativeLayout) ScreenshotView.rootViewOf(owner).findViewById(IdResources.ub_screenshot_icons_layout);
            // Any index outside 0 to 3, negative ones included, yields the screenshot image view.
            default:
                return (ImageView) ScreenshotView.rootViewOf(owner).findViewById(IdResources.ub_screenshot_image);
        }
    }
}
