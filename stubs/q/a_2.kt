// Stand-in for an R8-named library-internal class that no served artifact has: creates empty ActivityOptions.
package q

import android.app.ActivityOptions

object a_2 {
  @JvmStatic
  fun a(): ActivityOptions = ActivityOptions.makeBasic()
}
