// Stand-in for an R8-named library-internal class that no served artifact has: a bounded key/value map; b() stores a pair while there is room and tells whether it changed.
package mg

class e_2(private val maxEntries: Int) {
  private val map = HashMap<String?, String?>()

  @Synchronized
  fun b(key: String?, value: String?): Boolean {
    if (!map.containsKey(key) && map.size >= maxEntries) {
      return false
    }
    val changed = !map.containsKey(key) || map[key] != value
    map[key] = value
    return changed
  }
}
