// Stand-in for an R8-named library-internal class that no served artifact has: the default locale's language tags, for the Accept-Language header of a tab intent.
package q

import android.os.LocaleList

object b_2 {
  @JvmStatic
  fun a(): String? = LocaleList.getAdjustedDefault().toLanguageTags()
}
