package browserswitch

import launching.LaunchResult

/** The browser was launched. pendingRequest is the encoded SwitchRequest for resultFromIntent. */
class StartSuccess(val pendingRequest: String) : LaunchResult
