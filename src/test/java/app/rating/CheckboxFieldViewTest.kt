/*
 * Connects a CheckboxModel, its CheckboxPresenter and a CheckboxFieldView, with the view set back
 * on the presenter. The test checks that update restores the stored choice and that clicks write
 * the checked values in the options' view order.
 */
package app.rating

import com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.Option
import com.lorrovia.sdk.ubform.sdk.page.model.PageModel
import feedback.lorrovia.CheckboxPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pages.PagePresenter

@RunWith(RobolectricTestRunner::class)
class CheckboxFieldViewTest {

    private val page = PageModel()
    private val model = CheckboxModel().apply {
        c = "topics"
        options = listOf("very_good-ish", "price", "speed").map { v -> Option().apply { value = v; a = v } }
        // price starts as the stored value, so update should check the second box.
        fieldValue = listOf("price")
    }
    private val presenter = CheckboxPresenter(model, PagePresenter(page))
    /**
     * presenter.view is assigned only after the view is built, and it must be in place before
     * presenter.update runs.
     */
    private val view = CheckboxFieldView(RuntimeEnvironment.getApplication(), presenter).also { presenter.view = it }

    @Test
    fun theStoredChoiceIsRestoredAndTheUsersCheckedChoicesReachModelAndPageInViewOrder() {
        presenter.update()
        assertTrue(view.checkboxViews[1].checkIcon.isChecked)
        assertNull(page.b["topics"])

        view.checkboxViews[2].checkIcon.performClick()
        view.checkboxViews[0].checkIcon.performClick()
        // Clicking the third box and then the first still yields the options' order, not the click
        // order.
        assertEquals(listOf("very_good-ish", "price", "speed"), model.fieldValue)
        assertEquals(listOf("very_good-ish", "price", "speed"), page.b["topics"])

        view.checkboxViews[1].checkIcon.performClick()
        assertEquals(listOf("very_good-ish", "speed"), page.b["topics"])
        // The accessibility text starts with the option value, with its underscore turned into a
        // space.
        assertTrue(view.checkboxViews[0].checkText.contentDescription.startsWith("very good-ish"))
    }
}
