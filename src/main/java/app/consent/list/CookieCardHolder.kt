/*
 * Holds one cookie card's title, description and underline views and applies the theme once at
 * construction, so binding only has to set text.
 */
package app.consent.list

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.ui.components.UCTextView
import ui.R
import uitheme.Theme

internal class CookieCardHolder(
    theme: Theme,
    v: View
) : RecyclerView.ViewHolder(v) {

    val titleView: UCTextView by lazy { v.findViewById<UCTextView>(R.id.uc_cookie_card_title) }
    val descriptionView: UCTextView by lazy { v.findViewById<UCTextView>(R.id.uc_cookie_card_description) }
    private val separator: View by lazy { v.findViewById<View>(R.id.uc_cookie_card_underline) }

    /**
     * Touching the lazy views here forces their lookup at once, so all three ids must exist in the
     * inflated layout.
     */
    init {
        UCTextView.f(titleView, theme, 30)
        UCTextView.f(descriptionView, theme, 30)

        theme.colors.run {
            // The title gets a background only when the theme defines one, while the card's own
            // fill falls back to white.
            backgroundColor?.let {
                titleView.setBackgroundColor(it)
            }
            v.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(backgroundColor ?: Color.WHITE)
                // The value returned for 1 and the view's context becomes the border stroke width,
                // drawn in the theme border color that the separator also uses.
                com.bumptech.glide.c_2.t(1, v.context).let {
                    setStroke(it, borderColor)
                }
            }
            separator.setBackgroundColor(borderColor)
        }
    }
}
