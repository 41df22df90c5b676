package browserswitch

import launching.LaunchResult

/** The browser switch did not start; error tells why. */
class StartFailure(val error: SwitchException) : LaunchResult
