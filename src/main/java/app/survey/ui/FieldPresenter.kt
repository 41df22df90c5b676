/*
 * Base presenter that ties a field model to an optional view and decides from the page's answers
 * whether the field is shown. update re-evaluates visibility with the page model's answer map and
 * rule map, then initialises, titles and refreshes the view. updateVisibility compares the rule's
 * values with the chosen answers, shows or hides the view, stores the outcome on the model and
 * returns dependent rules gathered by collectRules. With no view attached, nothing changes and an
 * empty list comes back.
 */
package app.survey.ui

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel
import com.lorrovia.sdk.ubform.sdk.page.model.PageModel
import com.lorrovia.sdk.ubform.sdk.rule.RuleBaseModel
import com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel
import fields.FieldView
import pages.PagePresenter
import presenter.Presenter
import java.util.Collections

internal abstract class FieldPresenter(
    val fieldModel: FieldModel,
    val mPagePresenter: PagePresenter
) : Presenter {
    /**
     * Read from the model on first access and cached afterwards.
     */
    val rules by lazy { fieldModel.getRules() }
    internal var view: FieldView? = null

    /**
     * Updates the view given its model.
     */
    override fun update() {
        val pageModel = mPagePresenter.pageModel as PageModel
        updateVisibility(pageModel.b, pageModel.b())
        view?.run {
            initView()
            // When fieldModel.f is true the title gets " *" appended; otherwise no suffix is
            // passed.
            setTitleText(fieldModel.d, if (fieldModel.f) " *" else null)
            setDefaultContentDescription(fieldModel.d, fieldModel.f)
            refreshView()
            rootView.tag = fieldModel.c
        }
    }

    internal open fun detachView() {
        view = null
    }

    internal abstract fun setValue(value: String)

    fun updateVisibility(
        fieldValues: Map<String, List<String>?>,
        fieldRuleMap: LinkedHashMap<String, RuleFieldModel>
    ): List<RuleBaseModel> {
        val rules: RuleFieldModel = fieldModel.h ?: return emptyList()

        return view?.run {
            // A missing key or a null list counts as no answer, so it never overlaps.
            val selectedAnswer = fieldValues[rules.a].orEmpty()

            val hasOneElementInCommon =
                !Collections.disjoint(rules.b, selectedAnswer) == rules.c
            // recursively collect the rules that depend on this field
            val collectedRules = if (fieldModel.b && hasOneElementInCommon) {
                emptyList()
            } else {
                fieldModel.c.collectRules(fieldRuleMap)
            }

            setFieldVisible(hasOneElementInCommon)
            fieldModel.e = hasOneElementInCommon
            if (!hasOneElementInCommon) fieldModel.d()
            if (!hasOneElementInCommon && fieldModel.c != null) {
                onFieldHidden()
            }
            collectedRules
        } ?: emptyList()
    }

    companion object {
        /**
         * Recursively collects every [RuleFieldModel] whose field id equals this id, followed by
         * the rules that depend on those rules' keys.
         * @param rulePresentersMap a map containing the rule ids and the [RuleFieldModel].
         * @return the list of collected [RuleBaseModel]s.
         */
        private fun String.collectRules(rulePresentersMap: MutableMap<String, RuleFieldModel>):
                MutableList<RuleBaseModel> {
            // Matches are added in map order, each followed depth-first by the rules keyed under
            // it.
            return rulePresentersMap.entries.fold(mutableListOf()) { dependencies, entry ->
                if (entry.value.a == this) {
                    dependencies.add(entry.value)
                    dependencies.addAll(entry.key.collectRules(rulePresentersMap))
                    dependencies
                } else {
                    dependencies
                }
            }
        }
    }
}
