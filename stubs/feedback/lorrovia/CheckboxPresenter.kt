// Stand-in for the feedback SDK's checkbox presenter (feedback.lorrovia.CheckboxPresenter): the vendor's SDK is not
// served. It keeps the checked values in its CheckboxModel, and its value listener records each change as the
// page's answer for the field.
package feedback.lorrovia

import app.survey.ui.FieldPresenter
import com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel
import pages.PagePresenter

internal open class CheckboxPresenter(model: CheckboxModel, pagePresenter: PagePresenter) : FieldPresenter(model, pagePresenter) {
    fun interface ValueListener {
        fun onValueChanged(fieldId: String, values: List<String>)
    }

    var valueListener = ValueListener { fieldId, values -> mPagePresenter.pageModel.b[fieldId] = values }

    override fun setValue(value: String) {
        (fieldModel as CheckboxModel).e(listOf(value))
    }
}
