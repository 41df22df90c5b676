package com.bumptech.glide

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlin.math.roundToInt

/**
 * R8-merged holder of context helpers (the 3DS SDK's, the consent cards').
 */
object c_2 {
    /** True when the app is built debuggable; the crash reporter then adds its debug logger. */
    @JvmStatic
    fun E(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** dp converted to whole pixels of the context's display (the consent cards' strokes and paddings). */
    @JvmStatic
    fun t(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
