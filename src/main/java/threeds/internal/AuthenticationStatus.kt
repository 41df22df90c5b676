package threeds.internal

/** State of the challenge screen's authentication: idle, processing or complete. */
abstract class AuthenticationStatus
