package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.garvatro.threeds.R
import core.CkoChallengeBrandingViewBinding
import threeds.internal.BrandingData
import threeds.internal.BrandingImageUrls

/**
 * Displays the issuer and payment system branding images of a challenge.
 *
 * Shows two images: the card issuer logo and the payment system logo.
 * Hides itself when neither image is present.
 */
class BrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = CkoChallengeBrandingViewBinding.inflate(
        LayoutInflater.from(context), this, true,
    )

    /**
     * Applies branding data to the view.
     *
     * Hides the entire view when [branding] is null or has neither an issuer
     * nor a payment system image, otherwise loads the images into the issuer
     * and payment system image views respectively.
     *
     * @param branding The branding data to show, or null to hide the view.
     */
    internal fun bindBranding(branding: BrandingData?) {
        // Visible when at least one of the two images is present; a single image is enough to show
        // the view.
        isVisible = branding != null
                && !(branding.issuerImage == null && branding.paymentSystemImage == null)
        // Both image views are loaded even when hidden, so a null branding clears images left by
        // an earlier bind.
        binding.issuerImage.loadImage(branding?.issuerImage)
        binding.paymentSystemImage.loadImage(branding?.paymentSystemImage)
    }

    // Loads the first available of the extra-high, high and medium URLs, or clears the image.
    private fun AppCompatImageView.loadImage(brandingImage: BrandingImageUrls?) {
        val url: Uri? = brandingImage?.run {
            // The list order sets the preference: extra-high, then high, then medium. With all
            // three null the list is empty and the image is cleared.
            listOfNotNull(extraHigh, high, medium).firstOrNull()?.let {
                Uri.parse(it)
            }
        }
        if (url != null) {
            // Passing the view ties the request to that view's host lifecycle.
            Glide.with(this@BrandingView)
                .load(url)
                .transition(GenericTransitionOptions.with(R.anim.cko_entry_animation_fade_in))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(this)
        } else {
            // Resource 0 means no drawable, so the image view is emptied.
            setImageResource(0)
        }
    }
}
