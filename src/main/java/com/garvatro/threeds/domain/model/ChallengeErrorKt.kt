/*
 * JvmName sets the Java class that holds these top-level field-name constants.
 */
@file:JvmName("ChallengeErrorKt")

package com.garvatro.threeds.domain.model

const val ACS_HTML_FIELD = "acsHTML"

const val ACS_HTML_REFRESH_FIELD = "acsHTMLRefresh"
