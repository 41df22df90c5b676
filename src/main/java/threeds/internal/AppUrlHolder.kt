/*
 * Holds the AppUrl given to its constructor in a read-only property.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AppUrl

class AppUrlHolder(appUri: AppUrl) {
    val appUrl: AppUrl

    init {
        appUrl = appUri
    }
}
