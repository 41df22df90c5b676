// Stand-in for an R8-named library-internal class that no served artifact has: a disk-cache entry (java.io flavour): its dirty files, readable flag and current editor.
package browser

import java.io.File

class d_2(@JvmField val d: Array<File>) {
  @JvmField var e = false
  @JvmField var f: Any? = null
}
