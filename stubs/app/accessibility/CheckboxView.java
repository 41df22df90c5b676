// Stand-in for the feedback SDK's checkbox row (app.accessibility.CheckboxView): the vendor's SDK is not served. A
// horizontal row of a check icon and its text. A click on the icon toggles it (accent colour when checked, card
// colour when not) and then tells the check listener, if one is set.
package app.accessibility;

import android.content.Context;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import kotlin.jvm.functions.Function0;

public class CheckboxView extends LinearLayout {
    public final CheckIcon checkIcon;
    public final TextView checkText;
    private Function0<?> checkListener;

    public CheckboxView(Context context, int accent, int accentedText, int card) {
        super(context);
        checkIcon = new CheckIcon(context, accent, card);
        checkText = new TextView(context);
        addView(checkIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        checkIcon.setOnClickListener(v -> {
            checkIcon.toggle();
            if (checkListener != null) {
                checkListener.invoke();
            }
        });
    }

    public void setCheckListener(Function0<?> listener) {
        checkListener = listener;
    }

    public static class CheckIcon extends ImageView implements Checkable {
        private final int checkedColor;
        private final int uncheckedColor;
        private boolean checked;

        public CheckIcon(Context context, int checkedColor, int uncheckedColor) {
            super(context);
            this.checkedColor = checkedColor;
            this.uncheckedColor = uncheckedColor;
            setBackgroundColor(uncheckedColor);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            setBackgroundColor(checked ? checkedColor : uncheckedColor);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
