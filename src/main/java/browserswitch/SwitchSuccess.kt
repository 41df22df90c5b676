package browserswitch

import android.net.Uri
import common.SwitchRequest
import completion.CompletionResult

/** The browser returned to the app with returnUrl for the pending request. */
class SwitchSuccess(val returnUrl: Uri, val request: SwitchRequest) : CompletionResult
