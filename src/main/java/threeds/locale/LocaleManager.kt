package threeds.locale

import java.util.Locale

/**
 * Process-wide locale of the 3DS SDK's screens; the most recently constructed service sets it.
 */
class LocaleManager private constructor() {
    var locale: Locale? = null

    companion object {
        private val instance = LocaleManager()

        @JvmStatic
        fun getInstance(): LocaleManager = instance
    }
}
