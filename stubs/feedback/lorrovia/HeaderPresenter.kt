// Stand-in for the feedback SDK's header presenter (feedback.lorrovia.HeaderPresenter): the vendor's SDK is not
// served. It keeps the header text in its HeaderModel.
package feedback.lorrovia

import app.survey.ui.FieldPresenter
import com.lorrovia.sdk.ubform.sdk.field.model.HeaderModel
import pages.PagePresenter

internal open class HeaderPresenter(model: HeaderModel, pagePresenter: PagePresenter) : FieldPresenter(model, pagePresenter) {
    override fun setValue(value: String) {
        (fieldModel as HeaderModel).fieldValue = value
    }
}
