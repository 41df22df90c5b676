package com.bumptech.glide

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * R8-merged holder of the 3DS SDK's context helpers.
 */
object c_2 {
    /** True when the app is built debuggable; the crash reporter then adds its debug logger. */
    @JvmStatic
    fun E(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
