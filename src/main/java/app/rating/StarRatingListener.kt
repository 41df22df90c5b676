/*
 * Forwards each rating bar change to the star view's presenter, truncating the float rating to an
 * int, so 3.5 becomes 3.
 */
package app.rating

import android.widget.RatingBar
import feedback.lorrovia.RatingPresenter

internal class StarRatingListener(val starView: StarRatingView) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        val presenter = starView.fieldPresenter as RatingPresenter
        presenter.updateRating(rating.toInt())
    }
}
