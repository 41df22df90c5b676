/*
 * Returns one of an expandable card's margin dimension, expand icon or child views, chosen by a
 * fixed index, through a no-argument function.
 */
package ui.consent

import android.view.View
import android.view.ViewGroup
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import kotlin.jvm.internal.Lambda
import uisdk.ResDimens
import uisdk.ResDrawables
import uisdk.ResIds

// [index] selects which resource or child view of the card is returned.
class CardViewLookup(@JvmField val card: ExpandableCard, @JvmField val index: Int) : Lambda<Any?>(0), Function0<Any?> {
        /**
         * Indexes 0 to 10 map to the cases below, and any other value returns the title view. Each
         * call repeats the resource or findViewById lookup.
         */
        override fun invoke(): Any? {
            return when (index) {
                // The dimension is a float, and toInt truncates any fractional part.
                0 -> card.context.resources.getDimension(ResDimens.ucCardVerticalMargin).toInt()
                1 -> androidx.core.content.ContextCompat.getDrawable(card.context, ResDrawables.uc_ic_expand)
                2 -> card.findViewById<View>(ResIds.ucCardBottomSpacing)
                3 -> card.findViewById<UCTextView>(ResIds.ucCardDescription)
                4 -> card.findViewById<View>(ResIds.ucCardDividerExpandedContent)
                5 -> card.findViewById<ViewGroup>(ResIds.ucCardExpandableContent)
                6 -> card.findViewById<View>(ResIds.ucCardHeader)
                7 -> card.findViewById<UCButton>(ResIds.ucCardIcon)
                8 -> card.findViewById<UCToggle>(ResIds.ucCardSwitch)
                9 -> card.findViewById<ViewGroup>(ResIds.ucCardSwitchList)
                10 -> card.findViewById<View>(ResIds.ucCardSwitchListDivider)
                else -> card.findViewById<UCTextView>(ResIds.ucCardTitle)
            }
        }
    }
