/*
 * Data-class span that only carries a TextPaint; equality and hashing follow that paint.
 */
package react.text

import android.text.TextPaint
import com.facebook.react.views.text.internal.span.ReactSpan

data class TextPaintHolderSpan(val textPaint: TextPaint) : ReactSpan {
    override fun toString() = "ReactTextPaintHolderSpan(textPaint=$textPaint)"
}
