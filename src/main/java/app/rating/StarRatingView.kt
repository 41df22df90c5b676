/*
 * Displays a star rating field. A lazily built rating bar is seeded from the presenter's StarModel
 * value, added to the root view and wired to StarRatingListener, which reports changes back to the
 * presenter. The bar and both star drawables come from StarRatingProvider, selected by index.
 */
package app.rating

import android.content.Context
import android.graphics.drawable.Drawable
import app.accessibility.StarRatingBar
import app.lorrovia.init.DrawableResources
import com.lorrovia.sdk.ubform.sdk.field.model.StarModel
import androidx.core.graphics.drawable.DrawableCompat
import feedback.lorrovia.RatingPresenter
import fields.FieldView

internal class StarRatingView(context: Context, presenter: RatingPresenter) : FieldView(context, presenter) {
    @JvmField
    val maxStars: Int = 5
    // Provider index: 0 builds the rating bar, 1 the empty star, 2 the full star
    private val fullStarDrawable: Drawable? by lazy { StarRatingProvider(this, context, 2).invoke() as Drawable? }
    private val emptyStarDrawable: Drawable? by lazy { StarRatingProvider(this, context, 1).invoke() as Drawable? }
    /**
     * Stays -1 until restoreValue or setUpView reads the model value.
     */
    private var currentRating: Int = -1
    @JvmField
    val starBarId: Int = DrawableResources.ub_star_bar
    private val ratingBar: StarRatingBar by lazy { StarRatingProvider(this, context, 0).invoke() as StarRatingBar }

    override fun restoreValue() {
        if (hasValue) {
            currentRating = (((fieldPresenter as RatingPresenter).fieldModel as StarModel).fieldValue as Number).toInt()
        }
    }

    override fun setUpView() {
        // The model value is read without checking hasValue, so fieldValue must already be a
        // Number here or the cast fails.
        currentRating = (((fieldPresenter as RatingPresenter).fieldModel as StarModel).fieldValue as Number).toInt()
        ratingBar.rating = currentRating.toFloat()
        rootView.addView(ratingBar)

        // The listener is attached after the initial rating is set, so seeding does not push a
        // value back to the presenter.
        ratingBar.onRatingBarChangeListener = StarRatingListener(this)
    }

    internal companion object {
        @JvmStatic
        fun tintedStarOf(starView: StarRatingView, resource: Int): Drawable {
            val drawableStar = androidx.appcompat.content.res.AppCompatResources.getDrawable(starView.context, resource)!!
            val colorAccent = ((starView.fieldPresenter as RatingPresenter).fieldModel as StarModel).i.colors.accent

            return DrawableCompat.wrap(drawableStar).apply { DrawableCompat.setTint(this, colorAccent) }
        }

        @JvmStatic
        fun fullStarOf(starView: StarRatingView): Drawable? = starView.fullStarDrawable

        @JvmStatic
        fun emptyStarOf(starView: StarRatingView): Drawable? = starView.emptyStarDrawable
    }
}
