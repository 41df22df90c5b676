package com.norladex.three_d_secure.internal.v1.ui

/**
 * Request code for the challenge. It must differ from other request codes handled by the same
 * caller.
 */
private const val V1_CHALLENGE_REQUEST_CODE = 1
