/*
 * Turns a UICustomization tree into nested string-keyed maps whose leaves are hex color strings,
 * resolved resource strings or resource names. uiCustomizationMap is the entry point and hands
 * each section to a per-type helper. Most helpers send nested labels through labelStyleMap and
 * backgrounds through backgroundStyleMap, so a change there affects every section. All lookups go
 * through the held Context, so every resource id must resolve in it. The class is also a
 * ConverterFactory that builds a ResourceStreamConverter from a registry lookup.
 */
package app.checkout.style

import android.content.Context
import com.garvatro.threeds.domain.model.BackgroundCustomization
import com.garvatro.threeds.domain.model.ButtonCustomization
import com.garvatro.threeds.domain.model.EditTextCustomization
import com.garvatro.threeds.domain.model.FooterCustomization
import com.garvatro.threeds.domain.model.LabelCustomization
import com.garvatro.threeds.domain.model.NavigationBarCustomization
import com.garvatro.threeds.domain.model.SelectorCustomization
import com.garvatro.threeds.domain.model.SwitchCustomization
import com.garvatro.threeds.domain.model.TextCustomization
import com.garvatro.threeds.domain.model.TextStyleCustomization
import com.garvatro.threeds.domain.model.UICustomization
import androidx.core.content.ContextCompat
import java.io.InputStream

class UiCustomizationMapper(private val context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) : ConverterFactory {

    /**
     * A null customization gives an empty map; otherwise all ten keys are present, each holding a
     * map that may be empty.
     */
    fun uiCustomizationMap(customization: UICustomization?): Map<String, Any?> {
        return customization?.let {
            mapOf(
                "navigationBar" to navigationBarStyleMap(it.navigationBarCustomization),
                "informationHeader" to labelStyleMap(it.informationHeaderStyleCustomization),
                "informationText" to labelStyleMap(it.informationTextStyleCustomization),
                "entryLabel" to labelStyleMap(it.entryLabelStyleCustomization),
                "whitelistLabel" to labelStyleMap(it.whitelistLabelStyleCustomization),
                "actionButton" to buttonStyleMap(it.actionButtonStyleCustomization),
                "alternativeButton" to buttonStyleMap(it.alternativeButtonStyleCustomization),
                "entryBox" to textFieldStyleMap(it.entryBoxStyleCustomization),
                "entrySelector" to selectorStyleMap(it.entrySelectorStyleCustomization),
                "footer" to footerStyleMap(it.footerCustomization)
            )
        } ?: emptyMap()
    }

    /**
     * panelElevation is a string resource id whose text is emitted. Null color or elevation
     * entries are dropped, but the two label maps are never null, so their keys always stay, even
     * when empty.
     */
    private fun navigationBarStyleMap(customization: NavigationBarCustomization): Map<String, Any?> {
        return listOf(
            "backgroundColor" to customization.backgroundColor?.toHexColor(context),
            "panelElevation" to customization.panelElevation?.let { context.getString(it) },
            "headingStyle" to labelStyleMap(customization.headingStyleCustomization),
            "buttonStyle" to labelStyleMap(customization.buttonStyleCustomization)
        ).toNonNullMap()
    }

    /**
     * Built with mapOf rather than toNonNullMap, so both keys are kept even when the nested maps
     * are empty.
     */
    private fun buttonStyleMap(customization: ButtonCustomization): Map<String, Any?> {
        return mapOf(
            "buttonBackground" to backgroundStyleMap(customization.buttonBackground),
            "label" to labelStyleMap(customization.label)
        )
    }

    private fun textFieldStyleMap(customization: EditTextCustomization): Map<String, Any?> {
        return mapOf(
            "input" to labelStyleMap(customization.input),
            "editTextBackground" to backgroundStyleMap(customization.editTextBackground)
        )
    }

    /**
     * selectorColor is left out when null, while the label key is always present.
     */
    private fun selectorStyleMap(customization: SelectorCustomization): Map<String, Any?> {
        return listOf(
            "selectorColor" to customization.selectorColor?.toHexColor(context),
            "label" to labelStyleMap(customization.label)
        ).toNonNullMap()
    }

    private fun footerStyleMap(customization: FooterCustomization): Map<String, Any?> {
        return listOf(
            "expandIndicatorColor" to customization.expandIndicatorColor?.toHexColor(context),
            "labelStyle" to labelStyleMap(customization.labelStyleCustomization),
            "textStyle" to labelStyleMap(customization.textStyleCustomization)
        ).toNonNullMap()
    }

    /**
     * cornerRadius, borderWidth and bgElevation are string resource ids emitted as their resolved
     * text, not as numbers. Any null field drops its key, so an all-null background yields an
     * empty map.
     */
    fun backgroundStyleMap(customization: BackgroundCustomization): Map<String, Any?> {
        return listOf(
            "backgroundColor" to customization.backgroundColor?.toHexColor(context),
            "cornerRadius" to customization.cornerRadius?.let { context.getString(it) },
            "borderColor" to customization.borderColor?.toHexColor(context),
            "borderWidth" to customization.borderWidth?.let { context.getString(it) },
            "bgElevation" to customization.bgElevation?.let { context.getString(it) }
        ).toNonNullMap()
    }

    /**
     * textFont is emitted as the resource's full name from getResourceName, not as its id. After
     * the shared color and font pairs, at most one subtype-specific pair is added. A subtype
     * matched by no branch adds nothing.
     */
    fun labelStyleMap(customization: LabelCustomization): Map<String, Any?> {
        return mutableListOf(
            "textColor" to customization.textColor?.toHexColor(context),
            "textFont" to customization.textFont?.let { context.getResources().getResourceName(it) }

        ).apply {
            // Only the first matching branch runs, so branch order matters if a type fits more
            // than one. A null text or thumbColor still adds a pair, and toNonNullMap then removes
            // it.
            when (customization) {
                is TextStyleCustomization -> { /* do nothing */
                }
                is TextCustomization -> this += "text" to customization.text?.let { context.getString(it) }
                is SwitchCustomization -> this += "thumbColor" to customization.thumbColor?.let {
                    // thumbColor goes through toHexColor like every other color.
                    it.toHexColor(context)
                }
            }
        }.toNonNullMap()
    }

    /**
     * javaObjectType asks for the boxed Integer class, because Int::class.java would be the
     * primitive int and would not match an Int-keyed converter.
     */
    override fun createConverter(converterRegistry: ConverterRegistry): Converter<Int, InputStream> {
        val streamConverter = converterRegistry.getConverter(
            Int::class.javaObjectType,
            InputStream::class.java
        )
        return ResourceStreamConverter(context, streamConverter)
    }

    companion object {
        /**
         * The color int includes alpha. An opaque 0xFF112233 formats as #FF112233, while
         * 0x000000FF pads to #0000FF.
         */
        @JvmStatic
        fun Int.toHexColor(context: Context): String =
            String.format("#%06X", ContextCompat.getColor(context, this))

        // Drops every pair whose value is null
        @JvmStatic
        fun List<Pair<String, Any?>>.toNonNullMap(): Map<String, Any> =
            mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
    }
}
