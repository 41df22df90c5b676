/*
 * Connects a StarModel, a RatingPresenter and a StarRatingView. update shows the model's value on
 * a five-star bar, and a rating set on the bar is written back to the model as a whole number. The
 * second test assigns a RuleFieldModel to the model and updates twice, showing the field hidden
 * and then visible again.
 */
package app.rating

import android.view.View
import org.robolectric.RuntimeEnvironment
import app.accessibility.StarRatingBar
import com.lorrovia.sdk.ubform.sdk.field.model.StarModel
import com.lorrovia.sdk.ubform.sdk.page.model.PageModel
import com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel
import feedback.lorrovia.RatingPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pages.PagePresenter

@RunWith(RobolectricTestRunner::class)
class StarRatingViewTest {

    private val page = PageModel()
    private val model = StarModel().apply { fieldValue = 3; c = "stars"; d = "Rate us" }
    private val presenter = RatingPresenter(model, PagePresenter(page))
    private val view = StarRatingView(RuntimeEnvironment.getApplication(), presenter).also { presenter.view = it }

    /**
     * The rating bar is the first child of the view's root view.
     */
    private fun bar() = view.rootView.getChildAt(0) as StarRatingBar

    @Test
    fun updateShowsTheStoredRatingAndTheUsersRatingReachesThePresenterTruncated() {
        presenter.update()
        assertEquals(3f, bar().rating)
        assertEquals(5, bar().numStars)
        assertEquals("stars", view.rootView.tag)

        bar().rating = 4.5f
        // 4.5 becomes 4: the fraction is dropped, not rounded.
        assertEquals(4, model.fieldValue)
    }

    @Test
    fun aRuleOnAnotherFieldsAnswersHidesTheField() {
        model.h = RuleFieldModel().apply { a = "recommend"; b = mutableListOf("yes"); c = true }
        page.b["recommend"] = listOf("no")
        presenter.update()
        assertEquals(View.GONE, view.visibility)
        assertFalse(model.e)

        // Changing the other answer to yes and updating again brings the field back, so visibility
        // is worked out anew on each update.
        page.b["recommend"] = listOf("yes")
        presenter.update()
        assertEquals(View.VISIBLE, view.visibility)
    }
}
