package threeds.internal

/** Validates the ACS signed content's certificates; [AcsSecurityConfig] is the implementation. */
interface AcsValidator
