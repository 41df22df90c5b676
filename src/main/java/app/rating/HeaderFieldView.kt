/*
 * Shows a header field as a single TextView that holds the header model's value, is styled from
 * the theme and is created lazily on first use. setUpView adds that view to the root layout and
 * hides the inherited title label. The card draws no background and has no vertical padding.
 */
package app.rating

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrovia.sdk.ubform.sdk.field.model.HeaderModel
import feedback.lorrovia.HeaderPresenter
import fields.FieldView

internal class HeaderFieldView @JvmOverloads constructor(context: Context, presenter: HeaderPresenter) : FieldView(context, presenter) {

    @JvmField
    val headerScale = 1.2

    @JvmField
    val headerLazy: Lazy<Any?> = lazy {
        val textView = TextView(context)
        val headerModel = (fieldPresenter as HeaderPresenter).fieldModel as HeaderModel
        textView.setText(headerModel.fieldValue)
        // The title size is the theme size times headerScale, in sp. A size of 18 with
        // scale 1.5 gives 27.
        textView.setTextSize((theme.fonts.titleSize * headerScale).toFloat())
        textView.setTypeface(theme.typefaceRegular)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        textView.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
        textView.setLinkTextColor(colors.accent)
        textView.setTextColor(colors.title)
        // 5 is View.TEXT_DIRECTION_LOCALE, so the text direction follows the locale.
        textView.setTextDirection(5)
        textView
    }

    private val header: TextView
        get() = headerLazy.value as TextView

    override fun resetView() {
    }

    override fun setUpView() {
        rootView.addView(header)
        titleLabel.visibility = View.GONE
    }


    override fun getNormalBackground(): Drawable? {
        return null
    }


    /**
     * Only horizontal padding is applied, and the top and bottom padding are zero.
     */
    override fun setCardInternalPadding(internalPadding: Int) = setPadding(internalPadding, 0, internalPadding, 0)
}
