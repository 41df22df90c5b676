// Stand-in for the feedback SDK's text-box presenter (feedback.lorrovia.TextBoxPresenter): the vendor's SDK is not
// served. It keeps the text it is given in its TextBoxModel.
package feedback.lorrovia

import app.survey.ui.FieldPresenter
import com.lorrovia.sdk.ubform.sdk.field.model.TextBoxModel
import pages.PagePresenter

internal open class TextBoxPresenter(model: TextBoxModel, pagePresenter: PagePresenter) : FieldPresenter(model, pagePresenter) {
    override fun setValue(value: String) {
        (fieldModel as TextBoxModel).a = value
    }
}
