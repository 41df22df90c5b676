package extensions

import android.content.Context
import android.view.LayoutInflater

/** The layout inflater of this context. */
internal fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
