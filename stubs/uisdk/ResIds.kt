// Stands in for the consent SDK's R8-merged id table (not served): the card ids CardViewLookup reads,
// pointed at the ids of src/main/res/values/consent.xml.
package uisdk

import com.sybevik.R

object ResIds {
    @JvmField val ucCardBottomSpacing = R.id.ucCardBottomSpacing
    @JvmField val ucCardDescription = R.id.ucCardDescription
    @JvmField val ucCardDividerExpandedContent = R.id.ucCardDividerExpandedContent
    @JvmField val ucCardExpandableContent = R.id.ucCardExpandableContent
    @JvmField val ucCardHeader = R.id.ucCardHeader
    @JvmField val ucCardIcon = R.id.ucCardIcon
    @JvmField val ucCardSwitch = R.id.ucCardSwitch
    @JvmField val ucCardSwitchList = R.id.ucCardSwitchList
    @JvmField val ucCardSwitchListDivider = R.id.ucCardSwitchListDivider
    @JvmField val ucCardTitle = R.id.ucCardTitle
}
