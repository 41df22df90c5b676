package com.sybevik.smartcard

import java.io.Serializable

/**
 * The card details sent to JavaScript: the formatted ISRN and whether the card is blocked.
 */
class CardInformation : Serializable {
    var formattedISRN: String? = null
    var blocked: Boolean = false

    override fun toString(): String {
        return "CardInformation{formattedISRN=$formattedISRN, blocked=$blocked}"
    }
}
