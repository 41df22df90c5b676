package drawable

typealias DrawableUtils = androidx.core.graphics.drawable.DrawableCompat
