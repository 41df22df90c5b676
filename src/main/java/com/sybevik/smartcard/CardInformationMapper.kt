/*
 * Copies the formatted ISRN and blocked flag from the card's shell header into the app's own
 * CardInformation, leaving its other fields at their defaults.
 */
package com.sybevik.smartcard

class CardInformationMapper {
    fun map(cardInformation: com.ixmeto.rtd.enabler.types.card.CardInformation): com.sybevik.smartcard.CardInformation {
        val information = com.sybevik.smartcard.CardInformation()
        information.formattedISRN = cardInformation.shellHeader.formattedISRN
        information.blocked = cardInformation.shellHeader.isBlocked
        return information
    }
}
