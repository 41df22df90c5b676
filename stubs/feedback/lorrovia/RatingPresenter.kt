// Stand-in for the feedback SDK's star-rating presenter (feedback.lorrovia.RatingPresenter): the vendor's SDK is not
// served. It keeps the rating it is given in its StarModel.
package feedback.lorrovia

import app.survey.ui.FieldPresenter
import com.lorrovia.sdk.ubform.sdk.field.model.StarModel
import pages.PagePresenter

internal open class RatingPresenter(model: StarModel, pagePresenter: PagePresenter) : FieldPresenter(model, pagePresenter) {
    open fun updateRating(rating: Int) {
        (fieldModel as StarModel).fieldValue = rating
    }

    override fun setValue(value: String) = updateRating(value.toInt())
}
