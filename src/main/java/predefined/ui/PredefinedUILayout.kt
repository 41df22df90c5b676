/*
 * Bundles the layout, header, footer and content settings for the predefined UI; the default
 * layout is SHEET.
 */
package predefined.ui

import com.rnmaps.maps.y0
import layout.UILayout

class PredefinedUILayout(
    val layout: UILayout,
    val headerSettings: HeaderSettings,
    val footerSettings: y0,
    val contentSettings: List<CardUISection>
) {
    companion object {
        @JvmField
        val defaultLayout: UILayout = UILayout.SHEET
    }
}
