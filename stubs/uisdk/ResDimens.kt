// Stands in for the consent SDK's R8-merged dimension table (not served): the card margin
// CardViewLookup reads, pointed at src/main/res/values/consent.xml.
package uisdk

import com.sybevik.R

object ResDimens {
    @JvmField val ucCardVerticalMargin = R.dimen.ucCardVerticalMargin
}
