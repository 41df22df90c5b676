package com.norladex.three_d_secure.internal.adyen.frictionless

/**
 * The body of an Adyen frictionless-authenticate request; each request mapper version builds its
 * own kind.
 */
internal interface AdyenAuthenticationDTO
