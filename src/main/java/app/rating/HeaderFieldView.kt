package app.rating

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import app.dispatch3.CaseDispatcher
import feedback.lorrovia.HeaderPresenter
import mm.FieldView

class HeaderFieldView @JvmOverloads constructor(context: Context, presenter: HeaderPresenter) : FieldView(context, presenter) {

    @JvmField
    val headerScale = 1.2

    /**
     * The header TextView is built on first access and then reused.
     */
    @JvmField
    val headerLazy: Lazy<Any?> = lazy(CaseDispatcher(5, context, this))

    private val header: TextView
        get() = headerLazy.value as TextView

    override fun resetView() {
    }

    override fun buildView() {
        rootLayout.addView(header)
        // The header takes the title's place, so the title label is hidden.
        titleLabel.visibility = View.GONE
    }


    override fun getNormalBackground(): Drawable? {
        return null
    }


    /**
     * Only horizontal padding is applied; top and bottom stay zero.
     */
    override fun setCardInternalPadding(internalPadding: Int) = setPadding(internalPadding, 0, internalPadding, 0)
}
