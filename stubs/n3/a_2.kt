// Stand-in for an R8-named library-internal class that no served artifact has: a disk-cache entry (okio flavour) with its dirty files and current editor.
package n3

class a_2(@JvmField val d: List<Any?>) {
  @JvmField var g: Any? = null
}
