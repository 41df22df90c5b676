/*
 * Carries a connectivity error as one kind of ACS result.
 */
package threeds.internal

class AcsErrorResult(
  val acsError: ConnectivityError
) : AcsResponseResult()
