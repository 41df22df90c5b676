package browserswitch

import completion.CompletionResult

/** The intent does not complete the pending request. */
enum class NoSwitchResult : CompletionResult {
  NONE,
}
