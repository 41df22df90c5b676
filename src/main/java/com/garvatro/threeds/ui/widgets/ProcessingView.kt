/*
 * Progress panel with an optional card-scheme logo, inflated from its layout and bound once in
 * init. Callers can switch the rounded white backing on or off and choose which scheme logo to
 * show. In the layout editor the AMEX logo is shown as a preview.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.garvatro.threeds.R
import threeds.internal.CardScheme
import threeds.internal.ProcessingViewHolder

class ProcessingView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayoutCompat(context, attr) {

    private val binding: ProcessingViewHolder

    init {
        LayoutInflater.from(context).inflate(R.layout.cko_processing_view, this)
        binding = ProcessingViewHolder.bind(this)

        if (isInEditMode) {
            showCardScheme(CardScheme.AMEX)
        }
    }

    /**
     * Also runs when an ancestor's visibility changes, since changedView may be a parent.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Each time the view becomes visible, a focus accessibility event is sent from the
        // progress container, so assistive services are pointed at it.
        if (visibility == View.VISIBLE) {
            binding.progressContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    internal fun setBackgroundVisible(value: Boolean) {
        if (value) {
            binding.progressContainer.setBackgroundResource(R.drawable.cko_white_rounded_rectangle)
        } else {
            // Clearing the drawable removes the backing completely rather than hiding it.
            binding.progressContainer.background = null
        }
    }

    /**
     * Only the five listed schemes map to a logo. A null or any other scheme hides the image view
     * and sets resource 0, which clears the earlier logo.
     */
    internal fun showCardScheme(scheme: CardScheme?) {
        @DrawableRes
        val logoResId = when (scheme) {
            CardScheme.VISA -> R.drawable.cko_scheme_logo_visa
            CardScheme.MASTERCARD -> R.drawable.cko_scheme_logo_mastercard
            CardScheme.AMEX -> R.drawable.cko_scheme_logo_amex
            CardScheme.JCB -> R.drawable.cko_scheme_logo_jcb
            CardScheme.DINERS -> R.drawable.cko_scheme_logo_diners
            else -> null
        }
        binding.logoImage.apply {
            visibility = if (logoResId != null) View.VISIBLE else View.GONE
            setImageResource(logoResId ?: 0)
        }
    }
}
