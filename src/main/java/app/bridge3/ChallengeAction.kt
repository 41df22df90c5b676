package app.bridge3

import android.content.Context

/**
 * Base of the challenge actions. Its companion keeps the application context handed over when the
 * Firebase App package first creates its modules.
 */
abstract class ChallengeAction {
    companion object {
        @JvmStatic
        var applicationContext: Context? = null
    }
}
