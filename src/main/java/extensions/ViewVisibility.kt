package extensions

import android.view.View

/** Hides the view without keeping its space. */
internal fun View.hide() {
    visibility = View.GONE
}

/** Shows the view. */
internal fun View.show() {
    visibility = View.VISIBLE
}
