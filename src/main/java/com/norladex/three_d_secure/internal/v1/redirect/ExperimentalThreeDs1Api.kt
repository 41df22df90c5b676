package com.norladex.three_d_secure.internal.v1.redirect

/**
 * Marks the 3-D Secure 1 redirect flow, which users opt in to.
 */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalThreeDs1Api
