package com.garvatro.threeds.standalone.models

import android.content.Context
import android.net.Uri
import com.garvatro.threeds.domain.model.UICustomization
import java.util.Locale

data class ThreeDS2ServiceConfiguration(
    /**
     * The application [Context] from which this [ThreeDS2ServiceConfiguration] is initialised
     */
    var context: Context?,
    val configParameters: ConfigParameters,
    val locale: Locale = Locale.getDefault(),
    val uiCustomization: UICustomization = UICustomization(),

    /**
     * [Uri] to be used to call back to your app
     */
    val appUri: Uri? = null,
    /**
     * Timeout for interacting with the cardholder during the challenge process.
     * Values below 5 are raised to 5.
     */
    var challengeTimeout: Int = 15,
) {
    /**
     * Runs on every construction, including copy(); assigning challengeTimeout later skips this
     * clamp.
     */
    init {
        // Example: 3 becomes 5, while 5 and above are kept.
        if (challengeTimeout < 5) {
            challengeTimeout = 5
        }
    }
}
