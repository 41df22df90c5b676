// Stand-in for an HTTP request queue's request (a library-internal class whose copy is not in the tree and that no served artifact offers):
// the lock its delivery state is changed under, that state, and its marker log.
package v4

class HttpRequest {
  @JvmField val lock = Any()
  @JvmField var finished = false
  @JvmField val markers = ArrayList<String>()

  fun addMarker(tag: String) {
    markers.add(tag)
  }
}
