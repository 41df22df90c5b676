package launching

/**
 * What startBrowserSwitch returns: StartSuccess with the encoded request, or StartFailure.
 */
interface LaunchResult
