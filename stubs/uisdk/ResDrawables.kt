// Stands in for the consent SDK's R8-merged drawable table (not served): the expand icon
// CardViewLookup reads, pointed at src/main/res/drawable/uc_ic_expand.xml.
package uisdk

import com.sybevik.R

object ResDrawables {
    @JvmField val uc_ic_expand = R.drawable.uc_ic_expand
}
