package com.norladex.three_d_secure.internal.utils

import android.content.Context

/**
 * Convert pixel value to SP
 */
internal fun Int.px2sp(context: Context) = (this / context.resources.displayMetrics.scaledDensity).toInt()
