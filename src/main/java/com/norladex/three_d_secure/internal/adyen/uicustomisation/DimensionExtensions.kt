package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.norladex.three_d_secure.internal.utils.px2sp

/**
 * A size in dp as sp: to pixels with the screen density, then to sp.
 */
internal fun Context.dpToSp(dp: Int): Int = (dp * resources.displayMetrics.density).toInt().px2sp(this)
