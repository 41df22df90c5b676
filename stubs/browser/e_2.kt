// Stand-in for an R8-named library-internal class that no served artifact has: a disk cache (java.io flavour) with its directory, value count and editor-completion call.
// Nothing is written: completing an editor only clears the entry's current editor.
package browser

import java.io.File
import java.io.IOException

class e_2(@JvmField val a: File, @JvmField val g: Int) {
  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun c(cache: e_2, editor: EditorHolder, success: Boolean) {
      val entry = editor.subject as d_2
      if (entry.f == editor) {
        entry.f = null
      }
    }
  }
}
