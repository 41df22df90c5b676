/*
 * Converts AdyenAuthDomain into the DTO serialised as the request body.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal interface AdyenAuthRequestMapper {
    fun map(requestDomain: AdyenAuthDomain): AdyenAuthenticationDTO
}
