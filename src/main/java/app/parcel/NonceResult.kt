/*
 * Wraps a VenmoAccountNonce in a VenmoResult subtype, beside ErrorResult.
 */
package app.parcel

import com.braintreepayments.api.venmo.VenmoAccountNonce

class NonceResult(val nonce:VenmoAccountNonce):VenmoResult()
