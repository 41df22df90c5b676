package com.garvatro.threeds.sessions.domain.model

/**
 * Both links are nullable, so callers must handle either one being absent.
 */
data class SessionLinks(
    /**
     * URL for the redirection to the ACS
     */
    val acsUrl: String?,

    /**
     * URL for the redirection from the ACS
     */
    val termUrl: String?
)
