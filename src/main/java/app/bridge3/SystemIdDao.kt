/*
 * Holds four untyped slots whose meaning depends on which constructor filled them, and reads them
 * back by casting inside each method. With a WorkDatabase_Impl in the first slot and a
 * SystemIdInfoWriter in the second, it looks up and stores SystemIdInfo rows. With four
 * ValueProviders it acts as a ValueFactory that builds a SessionCoordinator. The companion builds
 * a ConsentBanner from BannerSettings and LayerSetup and caches it in the holder's second slot
 * until the banner's dismiss callback clears it. It also turns a sized value into a fraction. The
 * database and factory methods throw when a slot they read is empty or holds another type.
 */
package app.bridge3

import analytics.AnalyticsHandle
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.support.v4.media.session.a_2
import android.util.SparseArray
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.j0_2
import banner.BannerSettings
import banner.ConsentBanner
import banner.ConsentSdk
import caches.ResultCache
import collections.ArrayBackedMap
import collections.LongKeyedArray
import colorutil.ColorParsing
import com.facebook.react.uimanager.m_2
import com.facebook.react.uimanager.n_2
import customization.AriaLabels
import customization.ColorCustomization
import customization.FontCustomization
import inject.ValueFactory
import inject.ValueProvider
import java.lang.ref.WeakReference
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.Mac
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToLong
import layer.LayerSetup
import layer.UiDependencies
import pools.ObjectPool
import queues.TaskQueue
import sessionconfig.SessionConfig
import sessions.SessionCoordinator
import sessions.SessionRegistry
import sqlquery.PooledQuery
import strings.TextJoins
import theme.ButtonTheme
import theme.ThemeButtons
import theme.ThemeColors
import theme.ThemeData
import theme.ThemeFontSizes
import theme.ThemeFonts
import theme.ThemeToggles
import trackers.StateTracker
import uianalytics.AnalyticsManager
import uilog.UiLogger
import units.PixelUnits

class SystemIdDao : ValueFactory {
    /**
     * Depending on the constructor, this holds BannerSettings, an ObjectPool, an ArrayBackedMap or
     * a Signature; the DAO methods need the database here, and get needs the first provider.
     */
    var first: Any? = null
    /**
     * Holds the cached ConsentBanner, the writer used by insertSystemIdInfo, a Cipher, or the
     * session config provider for get.
     */
    var second: Any? = null
    /**
     * Holds a StateTracker, LongKeyedArray or Mac, depending on the constructor, or the coroutine
     * context provider for get.
     */
    var third: Any? = null
    /**
     * Holds a weak reference to the Activity, so this holder does not keep the Activity alive, or
     * a queue, a map, or the registry provider.
     */
    var fourth: Any? = null

    constructor(context: Activity, settings: BannerSettings?) {
        first = settings
        fourth = WeakReference(context)
    }

    /**
     * Kind 7 fills the slots with a pool of size 27, a cache, a tracker and a queue. Any other
     * kind, including 0 or a negative value, fills them with empty maps and arrays.
     */
    constructor(kind: Int) {
        when (kind) {
            7 -> {
                first = ObjectPool(27)
                second = ResultCache()
                third = StateTracker()
                fourth = TaskQueue()
            }
            else -> {
                first = ArrayBackedMap(0)
                second = SparseArray<Any>()
                third = LongKeyedArray()
                fourth = ArrayBackedMap(0)
            }
        }
    }

    /**
     * The Signature, Cipher and Mac constructors each set one slot and null the other three.
     */
    constructor(signature: Signature?) {
        first = signature
        second = null
        third = null
        fourth = null
    }

    constructor(cipher: Cipher?) {
        first = null
        second = cipher
        third = null
        fourth = null
    }

    constructor(mac: Mac?) {
        first = null
        second = null
        third = mac
        fourth = null
    }

    /**
     * Leaves all slots null, so the caller must assign them before using the DAO or factory
     * methods.
     */
    constructor()

    /**
     * Returns the row that matches both the work spec id and the generation, or null when the
     * query finds no row. Only the first row is read.
     */
    fun getSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? {
        val query = PooledQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
        val workSpecId = id.workSpecId
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        query.bindLong(2, id.generation.toLong())
        // ClassCastException is thrown here unless the first slot holds a WorkDatabase_Impl.
        val database: WorkDatabase = first as WorkDatabase_Impl
        database.b()
        val cursor: Cursor = j0_2.A(database, query, false)
        var info: SystemIdInfo?
        try {
            val workSpecIdIndex = a_2.r(cursor, "work_spec_id")
            val generationIndex = a_2.r(cursor, "generation")
            val systemIdIndex = a_2.r(cursor, "system_id")
            info = null
            if (cursor.moveToFirst()) {
                val storedWorkSpecId = if (!cursor.isNull(workSpecIdIndex)) cursor.getString(workSpecIdIndex) else null
                val generation = cursor.getInt(generationIndex)
                val systemId = cursor.getInt(systemIdIndex)
                // The !! throws NullPointerException if the stored work_spec_id is NULL, because
                // SystemIdInfo needs a non-null id.
                info = SystemIdInfo(storedWorkSpecId!!, generation, systemId)
            }
        } finally {
            // The cursor is closed and the pooled query released in finally, so both happen even
            // when reading a column throws.
            cursor.close()
            query.release()
        }
        return info
    }

    /**
     * Writes the row through the SystemIdInfoWriter in the second slot, between calls to the
     * database's b, c, o and k.
     */
    fun insertSystemIdInfo(systemIdInfo: SystemIdInfo?) {
        val database: WorkDatabase = first as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (second as SystemIdInfoWriter).insert(systemIdInfo)
            // o is reached only when insert returns normally, while k in finally runs either way,
            // so a failed insert skips o.
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * Builds a new SessionCoordinator on each call from four providers, read in slot order:
     * analytics handle, session config, coroutine context and session registry.
     */
    override fun get(): Any {
        val analyticsHandle = (first as ValueProvider).get() as AnalyticsHandle
        val sessionConfig = (second as ValueProvider).get() as SessionConfig
        val context = (third as ValueProvider).get() as CoroutineContext
        val registry = (fourth as ValueProvider).get() as SessionRegistry
        return SessionCoordinator(analyticsHandle, sessionConfig, context, registry)
    }

    companion object {

        /**
         * Returns the banner cached in holder.second, or builds and caches a new one. While a
         * banner is cached, the arguments of later calls are not used.
         */
        @JvmStatic
        fun getOrCreateBanner(
            holder: SystemIdDao,
            context: Context,
            sdk: ConsentSdk,
            option: Int?,
            enabled: Boolean,
            setup: LayerSetup
        ): ConsentBanner {
            var banner = holder.second as ConsentBanner?
            if (banner == null) {
                val layerData = setup.layerData
                val ariaLabels = layerData.settings.ui.labels.ariaLabels as AriaLabels
                val services = setup.services
                // The shared UiDependencies are set only when the setup carries services;
                // otherwise they are left unchanged.
                if (services != null) {
                    val logger = UiLogger(services.coreLogger)
                    val analyticsManager = AnalyticsManager()
                    analyticsManager.sdk = sdk
                    val cookieInformationService = services.cookieInformationService
                    UiDependencies.logger = logger
                    UiDependencies.cookieInformationService = cookieInformationService
                    UiDependencies.analyticsManager = analyticsManager
                    UiDependencies.ariaLabels = ariaLabels
                }
                val customization = layerData.settings.ui.customization
                // Each colour below prefers the appearance value from BannerSettings. It falls
                // back to the layer customization when the appearance, or that value, is null.
                val appearance = (holder.first as BannerSettings?)?.appearance

                val colors = customization.b as ColorCustomization
                val textColor = appearance?.textColor
                // Falls back to the customization's text colour when no appearance text colour is
                // set or the hex gives null.
                val shadedColor = (if (textColor != null) {
                    // Masking keeps only the low 24 bits, so alpha is dropped: 0xFF112233 becomes
                    // "#112233".
                    val hex = String.format("#%06X", textColor.toInt() and 0xffffff)
                    ColorParsing.shadedColorFromHex(hex)
                } else {
                    null
                }) ?: colors.text
                val firstShade = j0_2.z(shadedColor.a)
                val secondShade = j0_2.z(shadedColor.b)
                val thirdShade = j0_2.z(shadedColor.c)
                val fourthShade = j0_2.z(shadedColor.d)
                val layerBackground = appearance?.layerBackgroundColor ?: j0_2.z(colors.layerBackground)
                val layerBackgroundSecondary = appearance?.layerBackgroundSecondaryColor ?: j0_2.z(colors.layerBackgroundSecondary)
                val tab = appearance?.tabColor ?: j0_2.z(colors.tab)
                val link = appearance?.linkColor ?: j0_2.z(colors.link)

                // Overlay colour as hex with its opacity prepended as the alpha byte
                val overlay = colors.overlay
                val overlayHex: String
                // A blank overlay gives an empty string instead of a colour with an alpha prefix.
                if (overlay.isBlank()) {
                    overlayHex = ""
                } else {
                    // An opacity of 0.5 gives 127.5, which rounds to 128 and is written as "80".
                    // An opacity of 0.02 gives 5, which is padded to "05" so that the alpha has
                    // two digits.
                    var alpha = java.lang.Long.toHexString((colors.overlayOpacity * 255).roundToLong())
                    if (alpha.length == 1) {
                        alpha = "0" + alpha
                    }
                    // With an overlay of "#000000" and an alpha of "80", the leading '#' is
                    // dropped and the result is "80000000".
                    overlayHex = if (overlay[0] == '#') {
                        alpha + overlay.substring(1)
                    } else {
                        TextJoins.join(alpha, overlay)
                    }
                }
                val overlayColor = j0_2.z(overlayHex)
                // The !! throws when neither the appearance nor the customization gives a border
                // colour, and this ends the whole banner build.
                val border: Int = appearance?.bordersColor ?: j0_2.z(colors.border)!!
                val themeColors = ThemeColors(
                    firstShade, secondShade, thirdShade, fourthShade,
                    layerBackground, layerBackgroundSecondary, tab, link, overlayColor, border
                )

                val font = appearance?.font
                val fontCustomization = customization.c as FontCustomization
                // Sizes step down by 2 from two above the base, so a base of 14 gives 16, 14, 12
                // and 10. Without an appearance font, the platform default typefaces are used.
                val fonts = if (font != null) {
                    val step = 2f
                    val size = font.size
                    val sizes = ThemeFontSizes(size + step, size, size - step, size - 4)
                    ThemeFonts(font.regular, font.bold, sizes)
                } else {
                    val size = fontCustomization.size
                    val step = 2f
                    val sizes = ThemeFontSizes(size + step, size, size - step, size - 4)
                    ThemeFonts(Typeface.DEFAULT, Typeface.DEFAULT_BOLD, sizes)
                }

                val toggleCustomization = colors.toggle
                val toggleColors = appearance?.toggleColors
                // Any failure in this block, such as a failed cast or a null reaching !!, makes
                // toggles null instead of ending the banner build.
                val toggles = runCatching {
                    val activeBackground: Int = toggleColors?.activeBackground
                        ?: j0_2.z(toggleCustomization.activeBackground as String)!!
                    val inactiveBackground: Int = toggleColors?.inactiveBackground
                        ?: j0_2.z(toggleCustomization.inactiveBackground as String)!!
                    val disabledBackground: Int = toggleColors?.disabledBackground
                        ?: j0_2.z(toggleCustomization.disabledBackground as String)!!
                    val activeIcon: Int = toggleColors?.activeIcon
                        ?: j0_2.z(toggleCustomization.activeIcon as String)!!
                    val inactiveIcon: Int = toggleColors?.inactiveIcon
                        ?: j0_2.z(toggleCustomization.inactiveIcon as String)!!
                    val disabledIcon: Int = toggleColors?.disabledIcon
                        ?: j0_2.z(toggleCustomization.disabledIcon as String)!!
                    ThemeToggles(activeBackground, inactiveBackground, disabledBackground, activeIcon, inactiveIcon, disabledIcon)
                }.getOrNull()

                val buttons = ThemeButtons(
                    ButtonTheme.from(colors.acceptButton),
                    ButtonTheme.from(colors.denyButton),
                    ButtonTheme.from(colors.manageButton),
                    ButtonTheme.from(colors.saveButton),
                    ButtonTheme.from(colors.okButton)
                )
                val theme = ThemeData(themeColors, fonts, toggles, buttons, customization.a)
                // The dismiss callback clears the cache, so the next call builds a fresh banner.
                val onDismiss = { holder.second = null }
                banner = ConsentBanner(context, theme, holder.first as BannerSettings?, option, enabled, onDismiss, layerData)
                holder.second = banner
            }
            return banner
        }

        /**
         * Returns null for a null size. For PERCENT it returns the value divided by 100, so 50
         * gives 0.5. For other units it converts the value with PixelUnits.toDp and divides it by
         * screenHeight.
         */
        @JvmStatic
        fun resolveDimension(size: m_2?, screenHeight: Float): Float? {
            if (size == null) {
                return null
            }
            val unit = size.b
            val value = size.a
            return when (unit) {
                n_2.PERCENT -> if (unit == n_2.PERCENT) value / 100 * 1.0f else value
                else -> PixelUnits.toDp(if (unit == n_2.PERCENT) value / 100 * 0.0f else value) / screenHeight
            }
        }
    }
}
