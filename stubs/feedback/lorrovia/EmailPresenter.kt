// Stand-in for the feedback SDK's e-mail presenter (feedback.lorrovia.EmailPresenter): the vendor's SDK is not
// served. It keeps the address it is given in its EmailModel.
package feedback.lorrovia

import app.survey.ui.FieldPresenter
import com.lorrovia.sdk.ubform.sdk.field.model.EmailModel
import pages.PagePresenter

internal open class EmailPresenter(model: EmailModel, pagePresenter: PagePresenter) : FieldPresenter(model, pagePresenter) {
    override fun setValue(value: String) {
        (fieldModel as EmailModel).a = value
    }
}
