/*
 * Binds the branding merge layout. A merge layout has no root view of its own, so inflate adds its
 * children to parent. It then looks up the issuer and payment system images in parent and uses
 * parent itself as root.
 */
package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.garvatro.threeds.R

/**
 * View binding of layout cko_challenge_branding_view (a merge layout): the issuer and payment system images.
 */
internal class CkoChallengeBrandingViewBinding(
    val root: View,
    val issuerImage: AppCompatImageView,
    val paymentSystemImage: AppCompatImageView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): CkoChallengeBrandingViewBinding {
            // attachToParent must be true, because LayoutInflater rejects a merge layout that is
            // not attached.
            inflater.inflate(R.layout.cko_challenge_branding_view, parent, attachToParent)
            // The lookups search all of parent, so another view with the same id inside parent
            // could be found instead.
            return CkoChallengeBrandingViewBinding(
                parent,
                parent.findViewById(R.id.issuer_image),
                parent.findViewById(R.id.payment_system_image),
            )
        }
    }
}
