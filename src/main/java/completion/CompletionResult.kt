package completion

/**
 * What resultFromIntent returns for an intent coming back from the browser: SwitchSuccess or
 * NoSwitchResult.NONE.
 */
interface CompletionResult
