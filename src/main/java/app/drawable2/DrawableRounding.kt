/*
 * Wraps drawables so they draw with rounded corners, a circle, a border, an overlay colour or a
 * scale type, using settings read from a CampaignFlowAdapter. roundDrawable picks a wrapper class
 * from the drawable's concrete type, and applyRoundingParams copies the settings onto that
 * wrapper. roundBitmapOnly and applyOverlayColor act only when roundingMethod has the value each
 * one requires, so for a given params object at most one of them changes the drawable. Both call
 * Challenge.check on entry and again in a finally block, and applyBorderDrawable calls it on each
 * return path.
 */
package app.drawable2

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import app.bridge.BridgeUtils
import app.drawable.ClippedDrawable
import app.drawable.DrawableParent
import app.drawable.ForwardingDrawable
import app.drawable.Rounded
import app.drawable.RoundedBitmapDrawable
import app.drawable.RoundedColorDrawable
import app.drawable.RoundedCornersDrawable
import app.drawable.ScaledDrawable
import diagnostics.Challenge
import logging.Logger2

object DrawableRounding {

    /**
     * One shared instance, used as a placeholder child while roundBitmapOnly takes the real child
     * out of its parent.
     */
    @JvmField
    val transparentDrawable: ColorDrawable = ColorDrawable(Color.TRANSPARENT)

    /**
     * BitmapDrawable becomes a RoundedBitmapDrawable that reuses its bitmap and paint,
     * NinePatchDrawable is wrapped in a ClippedDrawable, and ColorDrawable becomes a
     * RoundedColorDrawable with the same colour; each new wrapper then gets the params applied.
     */
    fun roundDrawable(
        drawable: Drawable?,
        roundingParams: CampaignFlowAdapter,
        resources: Resources?
    ): Drawable? =
        when (drawable) {
            is BitmapDrawable -> RoundedBitmapDrawable(
                resources,
                drawable.bitmap,
                drawable.paint
            ).also {
                applyRoundingParams(
                    it,
                    roundingParams
                )
            }
            is NinePatchDrawable -> ClippedDrawable(
                drawable
            ).also { applyRoundingParams(it, roundingParams) }
            is ColorDrawable -> RoundedColorDrawable(
                drawable.color
            ).also { applyRoundingParams(it, roundingParams) }
            else -> {
                // A null drawable fails every type check and also ends up here, so it is logged
                // and null is returned.
                Logger2.log("WrappingUtils", "Don't know how to round that drawable: %s", drawable)
                drawable
            }
        }

    /**
     * Circle, radii, border and padding are all set before invalidatePath, so the path is rebuilt
     * from the full set of values; invalidateRounding runs last, after the filter flag.
     */
    fun applyRoundingParams(
        rounded: Rounded,
        roundingParams: CampaignFlowAdapter
    ) {
        rounded.setCircle(roundingParams.roundAsCircle)
        rounded.setRadii(roundingParams.cornersRadii)
        rounded.setBorder(
            roundingParams.borderWidth,
            roundingParams.borderColor
        )
        rounded.setPadding(roundingParams.padding)
        rounded.invalidatePath()
        rounded.setPaintFilterBitmap(roundingParams.paintFilterBitmap)
        rounded.invalidateRounding()
    }

    fun roundBitmapOnly(
        drawable: Drawable?,
        roundingParams: CampaignFlowAdapter?,
        resources: Resources?
    ): Drawable? {
        try {
            Challenge.check()
            // Anything other than BITMAP_ONLY, compared by identity, returns the input unchanged.
            if (drawable == null || roundingParams == null || roundingParams.roundingMethod !== RoundingMethod.BITMAP_ONLY) {
                return drawable
            }
            // For forwarding wrappers the outer drawable is returned as it is, and only its
            // deepest child is replaced, so the outer layers are kept.
            if (drawable is ForwardingDrawable) {
                // Walk down to the innermost parent whose child is not itself a parent
                var current: DrawableParent? = drawable as DrawableParent
                while (true) {
                    val next = current!!.getInnerDrawable()
                    // The walk stops when a parent holds itself as its child, or when the child is
                    // not a parent. Example: forwarding A holds forwarding B, which holds bitmap
                    // C; current moves from A to B, stops at B, and C is the drawable that gets
                    // rounded.
                    if (next === current || next !is DrawableParent) {
                        break
                    } else {
                        current = next
                    }
                }
                // The inner call puts transparentDrawable in B's slot and passes the drawable it
                // returns to roundDrawable; the outer call then installs the rounded result in
                // that same slot.
                current!!.setInnerDrawable(
                    roundDrawable(
                        current.setInnerDrawable(transparentDrawable),
                        roundingParams,
                        resources
                    )
                )
                return drawable
            }
            // A drawable that is not a forwarding wrapper is replaced by a new wrapper, or comes
            // back unchanged if roundDrawable has no case for its type.
            return roundDrawable(drawable, roundingParams, resources)
        } finally {
            Challenge.check()
        }
    }

    fun applyOverlayColor(
        drawable: Drawable?,
        roundingParams: CampaignFlowAdapter?
    ): Drawable? {
        try {
            Challenge.check()
            if (drawable == null || roundingParams == null || roundingParams.roundingMethod !== RoundingMethod.OVERLAY_COLOR) {
                return drawable
            }
            // Unlike roundDrawable, this accepts any drawable type, because the drawable is
            // wrapped rather than converted.
            val withOverlay = RoundedCornersDrawable(drawable)
            applyRoundingParams(withOverlay, roundingParams)
            // The overlay colour is set after the shared params, and invalidateSelf then asks for
            // a redraw with it.
            withOverlay.overlayColor = roundingParams.overlayColor
            withOverlay.invalidateSelf()
            return withOverlay
        } finally {
            Challenge.check()
        }
    }

    fun applyBorderDrawable(
        drawable: Drawable?,
        scaleType: BridgeUtils?
    ): Drawable? {
        Challenge.check()
        // With no drawable or no scale type there is nothing to wrap, so the input is returned as
        // it is.
        if (drawable == null || scaleType == null) {
            Challenge.check()
            return drawable
        }
        val wrapped: Drawable = ScaledDrawable(
            drawable,
            scaleType
        )
        Challenge.check()
        return wrapped
    }
}
