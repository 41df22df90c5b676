/*
 * Builds a conversation id by putting the android-3DS- prefix before a random UUID string;
 * create() supplies the real UUID source.
 */
package com.norladex.three_d_secure.internal.utils

internal class ConversationIdProvider(private val uuidWrapper: UuidWrapper) {
    fun newConversationId(): String = "android-3DS-" + uuidWrapper.randomUUID()

    companion object Factory {
        fun create(): ConversationIdProvider {
            return ConversationIdProvider(UuidWrapper())
        }
    }
}
