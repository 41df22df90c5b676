package com.garsatia.core.model

/**
 * Provides a Java friendly representation for errors returned from Garsatia.
 *
 * @param message a descriptive error message detailing how an error occurred.
 */
data class GarsatiaError(
    val message: String?
)
