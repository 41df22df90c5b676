/*
 * Unchecked exception wrapping a cause, the type the orchestrator's onError callback receives.
 */
package com.norladex.three_d_secure.internal

internal class PaymentAuthenticationException(cause: Throwable) : RuntimeException(cause)
