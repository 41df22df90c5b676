/*
 * Binds a single cookie entry whose content list is empty and checks the holder's views. The title
 * shows the entry's name, and the description is blank.
 */
package app.consent.list

import android.graphics.Color
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import predefined.ui.PredefinedUIDeviceStorageContent
import uitheme.Theme

@RunWith(RobolectricTestRunner::class)
class CookieCardAdapterTest {

    @Test
    fun bindsTheTitleAndLeavesEmptyContentBlank() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        // The theme sets a gray color, with null in its first color slot.
        val adapter = CookieCardAdapter(
            Theme(Theme.Colors(null, Color.GRAY)),
            listOf(PredefinedUIDeviceStorageContent("Cookie _ga", emptyList()))
        )
        // The holder is created for view type 0 and cast to CookieCardHolder, which the test
        // requires.
        val holder = adapter.onCreateViewHolder(parent, 0) as CookieCardHolder
        adapter.onBindViewHolder(holder, 0)

        assertEquals(1, adapter.itemCount)
        assertEquals("Cookie _ga", holder.titleView.text.toString())
        // An empty content list leaves the description as empty text.
        assertEquals("", holder.descriptionView.text.toString())
    }
}
