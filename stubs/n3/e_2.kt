// Stand-in for an R8-named library-internal class that no served artifact has: a disk cache (okio flavour) with its lock, its file system and the editor-completion call.
// Nothing is written: completing an editor only clears the entry's current editor.
package n3

class e_2(@JvmField val q: Any?) {
  @JvmField val h = Any()

  companion object {
    @JvmStatic
    fun c(cache: e_2, editor: browser.EditorHolder, success: Boolean) {
      val entry = editor.subject as a_2
      if (entry.g == editor) {
        entry.g = null
      }
    }
  }
}
