// Stands in for the consent SDK's text view (not served): a plain AppCompatTextView, and f, the styling
// call CookieCardHolder makes (theme and flag mask), which leaves the view as it is.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import uitheme.Theme

open class UCTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    companion object {
        @JvmStatic
        fun f(view: UCTextView, theme: Theme, flags: Int) {}
    }
}
