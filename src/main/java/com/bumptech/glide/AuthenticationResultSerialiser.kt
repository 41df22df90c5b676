package com.bumptech.glide

import com.garvatro.threeds.domain.model.AuthenticationResult

/** The authentication result as the text the completion event carries. */
internal fun AuthenticationResult.serialise(): String = toString()
