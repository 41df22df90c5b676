/*
 * Passes the caller's Intent through unchanged to the launcher and wraps the returned code and
 * data intent in an ActivityResult.
 */
package intent

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class IntentResultContract() : ActivityResultContract<Intent, ActivityResult>() {
    // The argument is ignored.
    constructor(i: Int) : this()

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
