/*
 * Robolectric tests for the challenge screen's widgets. The footer shows an info block only when
 * both its label and its text are present, and an info row toggles its text on each click. The
 * single-select and multi-select views keep their selection consistent when their list of values
 * is replaced. Each widget is built directly on a themed context, so no activity is needed.
 */
package com.garvatro.threeds.ui.widgets

import android.view.ContextThemeWrapper
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.core.view.isVisible
import com.garvatro.threeds.R
import com.garvatro.threedsobfuscation.SelectionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threeds.internal.TextChallengeData

@RunWith(RobolectricTestRunner::class)
class ChallengeWidgetsTest {

    /**
     * Wrapping the application in the challenge theme gives the widgets the theme they have on the
     * challenge screen.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Cko_Theme_ThreeDS_Challenge)

    /**
     * Only the why and expandable label and text vary between tests. The arguments are positional,
     * so reordering the TextChallengeData constructor changes what each test sets without a
     * compile error.
     */
    private fun textChallenge(whyLabel: String?, whyText: String?, expandLabel: String?, expandText: String?) =
        TextChallengeData(
            null, "Header", "Label", "Enter the code", true, "Submit",
            expandLabel, expandText, null, whyLabel, whyText, "Resend", null,
        )

    @Test
    fun theFooterShowsOnlyTheBlocksWhoseLabelAndTextAreBothThere() {
        val footer = Footer(context)
        footer.setChallengeData(textChallenge("Why a code?", "To check it is you", "More", null))

        val why = footer.binding.ckoChallengeWhyInfo
        assertTrue(why.isVisible)
        assertEquals("Why a code?", why.labelText)
        assertEquals("To check it is you", why.infoText)
        // The expandable block lacks its text, so the whole block is hidden.
        assertFalse(footer.binding.ckoChallengeExpandableInfo.isVisible)
    }

    @Test
    fun aTapOnAnInfoRowShowsItsTextAndASecondTapHidesIt() {
        val info = ExpandableInfoView(context)
        info.infoText = "To check it is you"
        assertFalse(info.binding.expandableInfoText.isVisible)

        info.performClick()
        assertTrue(info.binding.expandableInfoText.isVisible)
        info.performClick()
        assertFalse(info.binding.expandableInfoText.isVisible)
    }

    @Test
    fun singleSelectTakesTheTappedChoiceAndDropsItWhenNoLongerOffered() {
        val view = SingleSelectView(context)
        val sms = SelectionData("sms", "Text message")
        val call = SelectionData("call", "Phone call")
        view.values = listOf(sms, call)
        assertNull(view.selectedValue)

        (view.getChildAt(1) as RadioButton).performClick()
        assertEquals(call, view.selectedValue)

        // The new list no longer holds call, so the selection is cleared rather than left on a
        // value that is not offered.
        view.values = listOf(sms)
        assertNull(view.selectedValue)
    }

    @Test
    fun multiSelectKeepsTheCheckedChoicesInTheOrderTheyAreOffered() {
        val view = MultiSelectView(context)
        val a = SelectionData("a", "Alpha")
        val b = SelectionData("b", "Beta")
        val c = SelectionData("c", "Gamma")
        view.values = listOf(a, b, c)

        (view.getChildAt(2) as CheckBox).performClick()
        (view.getChildAt(0) as CheckBox).performClick()
        // Before values change, the selection follows click order (c, then a), not offered order.
        assertEquals(listOf(c, a), view.selectedValues)

        // New values re-order the kept choices as offered and drop the ones gone.
        view.values = listOf(a, b)
        assertEquals(listOf(a), view.selectedValues)
        // The first checkbox now stands for a, and it is shown checked.
        assertTrue((view.getChildAt(0) as CheckBox).isChecked)
    }
}
