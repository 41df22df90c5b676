/*
 * Exact header name strings; HTTP compares header names case-insensitively.
 */
package com.norladex.three_d_secure.internal.utils

internal object RequestHeaders {
    const val ACCEPT = "Accept"
    const val CONTENT_TYPE = "Content-Type"
    const val CONVERSATION_ID = "ConversationId"
}
