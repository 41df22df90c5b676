/*
 * Builds one part of a slider field's UI, chosen by the index fixed at construction: an end label,
 * the result label, the range slider, or a row of both end labels. Each branch reads texts and
 * limits from the field's presenter, cast to SliderPresenter, and from its SliderModel, whose flag
 * m decides whether the scale starts at 0 or 1. The slider reports changes back to the field
 * through a SliderSeekBarListener, and the default row takes its labels from the field rather than
 * building them.
 */
package app.rating;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accessibility.RangeSliderView;
import app.lorrovia.init.DimenResources;
import com.lorrovia.sdk.ubform.sdk.field.model.SliderModel;
import feedback.lorrovia.SliderPresenter;
import kotlin.jvm.functions.Function0;
import lambdas.LambdaBase;

public final class SliderViewProvider extends LambdaBase implements Function0 {

    public SliderViewProvider(Context context, SliderFieldView sliderFieldView, int index) {
        super(0);
        this.index = index;
        this.context = context;
        this.field = sliderFieldView;
    }

    public final int index;
    public final Context context;
    public final SliderFieldView field;

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                TextView lowerValueTextView = new TextView(context);
                lowerValueTextView.setGravity(Gravity.START);
                // Zero width with weight 1, as the high label also uses, makes the two labels
                // share the free width of a horizontal LinearLayout equally.
                lowerValueTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                field.applyLabelStyle(lowerValueTextView, ((SliderPresenter) field.getFieldPresenter()).lowText, 0.5f);
                lowerValueTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                lowerValueTextView.setFocusable(true);
                // Lets a screen reader stop on this label; with m false and lowText "Bad", the
                // description below reads "1Bad".
                lowerValueTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // Prefixes the label with the slider's lowest value: 0 when zero is shown, else 1.
                lowerValueTextView.setContentDescription((1 ^ (((SliderModel) ((SliderPresenter) field.getFieldPresenter()).model).m ? 1 : 0)) + ((SliderPresenter) field.getFieldPresenter()).lowText);
                return lowerValueTextView;

            case 1:
                TextView resultTextView = new TextView(context);
                resultTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                resultTextView.setMaxLines(1);
                field.applyLabelStyle(resultTextView, ((SliderPresenter) field.getFieldPresenter()).resultText(), 1f);
                // Runs after applyLabelStyle, so the theme's title size replaces any size that
                // call set.
                resultTextView.setTextSize(field.getTheme$ubform_sdkRelease().getFonts().getTitleSize());
                resultTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                // Measured after setTextSize, so the title size counts; the width fits "10/10" and
                // stays fixed whatever result is shown.
                int minimumWidth = (int) resultTextView.getPaint().measureText("10/10");
                int height = context.getResources().getDimensionPixelSize(DimenResources.ub_element_slider_result_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minimumWidth, height);
                // leftMargin is absolute, so the gap stays on the left even in right-to-left
                // layouts.
                params.leftMargin = context.getResources().getDimensionPixelSize(DimenResources.ub_element_slider_result_left_margin);
                resultTextView.setLayoutParams(params);
                return resultTextView;

            case 2:
                TextView higherValueTextView = new TextView(context);
                higherValueTextView.setGravity(Gravity.END);
                higherValueTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                field.applyLabelStyle(higherValueTextView, ((SliderPresenter) field.getFieldPresenter()).highText, 0.5f);
                higherValueTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                higherValueTextView.setFocusable(true);
                higherValueTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                // With m true the prefix is maxValue(), otherwise the model's l; e.g. maxValue()
                // of 10 and highText "Great" give "10Great".
                higherValueTextView.setContentDescription(
                        ((SliderModel) ((SliderPresenter) field.getFieldPresenter()).model).m
                                ? ((SliderPresenter) field.getFieldPresenter()).maxValue() + ((SliderPresenter) field.getFieldPresenter()).highText
                                : ((SliderModel) ((SliderPresenter) field.getFieldPresenter()).model).l + ((SliderPresenter) field.getFieldPresenter()).highText
                );
                return higherValueTextView;

            case 3:
                // The wrapper applies themeResId to the slider only, leaving the outer context's
                // theme unchanged.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, field.themeResId);
                RangeSliderView sliderView = new RangeSliderView(contextThemeWrapper, null, 6, 0);
                sliderView.setProgress(((SliderPresenter) field.getFieldPresenter()).progress());
                sliderView.setMax(((SliderPresenter) field.getFieldPresenter()).maxValue());
                // Same m rule as the low label's description, so the spoken and drawn lowest
                // values agree.
                sliderView.setMin(!((SliderModel) ((SliderPresenter) field.getFieldPresenter()).model).m ? 1 : 0);
                sliderView.setTextHigh(((SliderPresenter) field.getFieldPresenter()).highText);
                sliderView.setTextLow(((SliderPresenter) field.getFieldPresenter()).lowText);
                sliderView.setOnSeekBarChangeListener(new SliderSeekBarListener(field));
                return sliderView;

            default:
                LinearLayout labelsLayout = new LinearLayout(context);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.topMargin = labelsLayout.getResources().getDimensionPixelSize(DimenResources.ub_element_slider_labels_top_margin);
                labelsLayout.setLayoutParams(params1);
                // Low label first, at the row's start; addView throws IllegalStateException if
                // either label already has a parent.
                labelsLayout.addView(SliderFieldView.lowLabelOf(field));
                labelsLayout.addView(SliderFieldView.highLabelOf(field));
                return labelsLayout;
        }
    }
}
