package com.norladex.three_d_secure.internal.authentication.challenge

/**
 * The provider-specific data of a challenged-authenticate request; each provider's request
 * builder takes its own kind.
 */
interface ChallengedAuthenticationRequest
