/*
 * When invoked, looks up one of three page views on the owner: kind 0 gives the buttons layout, 1
 * the content layout, and any other kind the scroll view.
 */
package app.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.lambda.LambdaBase;

import kotlin.jvm.functions.Function0;

import app.lorrovia.init.IdResources;

public final class PageViewFinder extends LambdaBase implements Function0 {
    public final int kind;
    public final PageOwner owner;

    public PageViewFinder(PageOwner pageOwner, int i) {
        super(0);
        this.kind = i;
        this.owner = pageOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (LinearLayout) this.owner.findViewById(IdResources.page_buttons);
            case 1:
                return (LinearLayout) this.owner.findViewById(IdResources.page_content);
            default:
                View view = (ScrollView) this.owner.findViewById(IdResources.page_scroll);
                // On each call the scroll view is made focusable in touch mode and given a new
                // touch listener before it is returned.
                view.setFocusableInTouchMode(true);
                view.setOnTouchListener(new com.google.android.material.search.f_2(3));
                return view;
        }
    }
}
