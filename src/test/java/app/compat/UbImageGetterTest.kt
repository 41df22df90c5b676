/*
 * Checks that UbImageGetter, given null as its first argument, decodes a data: URI image right
 * away. It hands the bitmap to the callback together with the drawable it returns. A remote URL
 * produces no callback.
 */
package app.compat

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UbImageGetterTest {

    @Test
    fun anInlineImageIsDecodedAtOnceAndARemoteOneWithoutQueueNeverLoads() {
        val loaded = ArrayList<Pair<DelegatingBitmapDrawable, Bitmap>>()
        val getter = UbImageGetter(null) { drawable, bitmap -> loaded.add(drawable to bitmap) }

        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
        val placeholder = getter.getDrawable("data:image/png;base64,$png")
        assertEquals(1, loaded.size)
        assertSame(placeholder, loaded[0].first)
        // The test expects the decoded inline image to be one pixel wide.
        assertEquals(1, loaded[0].second.width)

        getter.getDrawable("https://example.invalid/logo.png")
        // Still one entry: the remote URL added nothing to loaded.
        assertEquals(1, loaded.size)
    }
}
