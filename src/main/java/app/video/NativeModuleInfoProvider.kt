/*
 * Answers the React Native registry's query for one bundled package's module metadata, chosen by
 * the constructor index, as a map from module name to ReactModuleInfo. Each call builds a new map.
 * Every entry but one passes the module name as both name and class name, with every flag false
 * except the turbo flag. The gesture handler entry instead reads its name and flags from the
 * ReactModule annotation and uses the class's real name. Index 3 yields an empty map, and any
 * index outside 0 to 7 falls to the last branch.
 */
package app.video

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.swmansion.gesturehandler.react.RNGestureHandlerModule

/**
 * Lists the React Native modules of one bundled package, chosen by [index].
 */
class NativeModuleInfoProvider(private val index: Int) : ReactModuleInfoProvider {
    /**
     * The turbo flag by index is true for 1, 2, 6 and 7, and false for 0, 4, 5 and the fallback.
     */
    override fun getReactModuleInfos(): Map<String, ReactModuleInfo> {
        return when (index) {
            // This single entry is the package's only module and is not a turbo module.
            0 -> {
                hashMapOf(
                    "RNCWebViewModule" to ReactModuleInfo(
                        "RNCWebViewModule",
                        "RNCWebViewModule",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = false
                    )
                )
            }

            // Three turbo modules from one package share one map, all with the same flag set.
            1 -> {
                hashMapOf(
                    "DorroTec" to ReactModuleInfo(
                        "DorroTec",
                        "DorroTec",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = true
                    ),
                    "SGScreenshot" to ReactModuleInfo(
                        "SGScreenshot",
                        "SGScreenshot",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = true
                    ),
                    "SGScreenRecord" to ReactModuleInfo(
                        "SGScreenRecord",
                        "SGScreenRecord",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = true
                    )
                )
            }

            2 -> {
                hashMapOf(
                    "RNShare" to ReactModuleInfo(
                        "RNShare",
                        "RNShare",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = true
                    )
                )
            }

            // An empty map: this package adds no module info, though its slot still takes an
            // index.
            3 -> {
                mapOf()
            }

            // Indexes 4 and 5 each list one non-turbo module.
            4 -> {
                hashMapOf(
                    "RNGeofencing" to ReactModuleInfo(
                        "RNGeofencing",
                        "RNGeofencing",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = false
                    )
                )
            }

            5 -> {
                hashMapOf(
                    "RNUsercentricsModule" to ReactModuleInfo(
                        "RNUsercentricsModule",
                        "RNUsercentricsModule",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = false
                    )
                )
            }

            // The key is a fixed string while the name inside comes from the annotation, so the
            // two agree only while the annotation keeps that name. A missing annotation makes the
            // non-null assertions throw NullPointerException on every call.
            6 -> {
                mapOf(
                    "RNGestureHandlerModule" to ReactModuleInfo(
                        RNGestureHandlerModule::class.java.getAnnotation(ReactModule::class.java)!!.name,
                        RNGestureHandlerModule::class.java.name,
                        RNGestureHandlerModule::class.java.getAnnotation(ReactModule::class.java)!!
                            .canOverrideExistingModule,
                        RNGestureHandlerModule::class.java.getAnnotation(ReactModule::class.java)!!
                            .needsEagerInit,
                        RNGestureHandlerModule::class.java.getAnnotation(ReactModule::class.java)!!
                            .isCxxModule,
                        isTurboModule = true
                    )
                )
            }

            // Index 7 is the last explicitly matched slot and lists one turbo module.
            7 -> {
                hashMapOf(
                    "CookieManager" to ReactModuleInfo(
                        "CookieManager",
                        "CookieManager",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = true
                    )
                )
            }

            else -> {
                // The fallback means index 8, or any other value such as -1, gets this entry
                // instead of an error.
                hashMapOf(
                    "RNSModule" to ReactModuleInfo(
                        "RNSModule",
                        "RNSModule",
                        canOverrideExistingModule = false,
                        needsEagerInit = false,
                        isCxxModule = false,
                        isTurboModule = false
                    )
                )
            }
        }
    }
}
