/*
 * The two untyped fields hold different things depending on the constructor: a preference
 * repository and a context holder, a key list and a map of entry lists, a gradient type and its
 * spec, or a JS executor factory and bundle loader. getOrCreateList and findAssignableTypes cast
 * the fields to an ArrayList of keys and a HashMap of entry lists, so only an instance from the
 * no-argument constructor fits them. Both methods synchronize on the instance, which keeps the key
 * list and the map in step. The gradient constructor checks and parses a script-side map and
 * throws IllegalArgumentException on any unsupported shape.
 */
package app.rounding

import android.content.Context
import app.link.result.PreferenceRepository
import appcontext.ContextHolder
import com.facebook.react.bridge.ColorPropConverter
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import drawing.LinearGradientSpec
import gradient.AngleDirection
import gradient.ColorStop
import gradient.DirectionKeyword
import gradient.GradientType
import gradient.KeywordDirection
import java.util.ArrayList
import java.util.HashMap
import prefs.SharedPreferencesHolder
import styling.StyleValue

class GradientRegistry {

    val moduleRegistry: Any

    val cache: Any

    /**
     * Double-checked creation of the shared repository: a read without the lock, then a second
     * read under it, so that two threads cannot both build one.
     */
    constructor(applicationContext: Context) {
        // Shared repository instance, created once under the lock
        val lock = PreferenceRepository.lock
        var repository = PreferenceRepository.instance
        if (repository == null) {
            synchronized(lock) {
                repository = PreferenceRepository.instance
                if (repository == null) {
                    repository = PreferenceRepository(SharedPreferencesHolder.instance.get(applicationContext))
                    PreferenceRepository.instance = repository
                }
            }
        }
        moduleRegistry = repository!!
        cache = ContextHolder(applicationContext)
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun getOrCreateList(key: String): MutableList<RegistryEntry> {
        val keys = moduleRegistry as ArrayList<String>
        val entries = cache as HashMap<String, MutableList<RegistryEntry>>
        if (!keys.contains(key)) {
            keys.add(key)
        }
        var list = entries[key]
        if (list == null) {
            list = mutableListOf<RegistryEntry>()
            entries[key] = list
        }

        return list
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun findAssignableTypes(viewClass: Class<*>, impl: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        val entries = cache as HashMap<String, List<RegistryEntry>>
        (moduleRegistry as ArrayList<String>).forEach { key ->
            entries[key]?.forEach { entry ->
                if (entry.sourceClass.isAssignableFrom(viewClass) && impl.isAssignableFrom(entry.targetClass) && !result.contains(
                        entry.targetClass
                    )
                ) {
                    result.add(entry.targetClass)
                }
            }
        }
        return result
    }

    /**
     * Only "linearGradient" is accepted. The direction is either a numeric angle or one of four
     * corner keywords, so a value such as "to top" throws.
     */
    constructor(context: Context, map: ReadableMap?) {
        if (map == null) {
            throw IllegalArgumentException("Gradient cannot be null")
        }
        val type = map.getString("type")
        if (type != "linearGradient") {
            throw IllegalArgumentException("Unsupported gradient type: $type")
        }
        moduleRegistry = GradientType.LINEAR_GRADIENT
        val directionMap = map.getMap("direction")
            ?: throw IllegalArgumentException("Gradient must have direction")
        val colorStopsArray = map.getArray("colorStops")
            ?: throw IllegalArgumentException("Invalid colorStops array")
        val gradient = LinearGradientSpec()
        gradient.colorStopsArray = colorStopsArray
        gradient.context = context
        val directionType = directionMap.getString("type")
        gradient.direction = when (directionType) {
            "angle" -> AngleDirection(directionMap.getDouble("value"))
            "keyword" -> {
                val keyword = when (directionMap.getString("value")) {
                    "to bottom left" -> DirectionKeyword.TO_BOTTOM_LEFT
                    "to bottom right" -> DirectionKeyword.TO_BOTTOM_RIGHT
                    "to top left" -> DirectionKeyword.TO_TOP_LEFT
                    "to top right" -> DirectionKeyword.TO_TOP_RIGHT
                    else -> throw IllegalArgumentException(
                        "Invalid linear gradient direction keyword: " + directionMap.getString("value")
                    )
                }
                KeywordDirection(keyword)
            }
            else -> throw IllegalArgumentException("Invalid direction type: $directionType")
        }
        val size = colorStopsArray.size()
        val colorStops = ArrayList<ColorStop>(size)
        val count = colorStopsArray.size()
        for (i in 0 until count) {
            // This reads the same array as colorStopsArray, through the spec's field.
            val stop = (gradient.colorStopsArray as ReadableArray).getMap(i)
            // Null entries are skipped, so colorStops can be shorter than the input array.
            if (stop != null) {
                // A missing or null colour gives a null stop colour. A colour given as a map is
                // resolved through ColorPropConverter with the context, and any other value is
                // read as an int.
                val color: Int? = if (stop.hasKey("color") && !stop.isNull("color")) {
                    if (stop.getType("color") == ReadableType.Map) {
                        ColorPropConverter.getColor(stop.getMap("color"), gradient.context as Context)
                    } else {
                        stop.getInt("color")
                    }
                } else {
                    null
                }
                val position = StyleValue.parsePosition(stop.getDynamic("position"))
                colorStops.add(ColorStop(color, position))
            }
        }
        gradient.colorStops = colorStops
        cache = gradient
    }

    /**
     * Empty key list and map, the shapes that getOrCreateList and findAssignableTypes expect.
     */
    constructor() {
        moduleRegistry = ArrayList<String>()
        cache = HashMap<String, MutableList<RegistryEntry>>()
    }

    constructor(executorFactory: JavaScriptExecutorFactory, bundleLoader: JSBundleLoader) {
        android.support.v4.media.session.a_2.f(executorFactory)
        moduleRegistry = executorFactory
        android.support.v4.media.session.a_2.f(bundleLoader)
        cache = bundleLoader
    }

    companion object {
        @JvmField
        var instance: GradientRegistry? = null
    }
}
