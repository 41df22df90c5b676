/*
 * Builds a SmartCardSyncResponse for a detected card by mapping its shell header, fetching
 * products for its IPE headers from the ITSO framework and mapping those. If any step throws, the
 * details keep what was set before the failure and a null status becomes GENERIC_ERROR; a non-null
 * status is returned unchanged.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.ITSOFramework
import com.ixmeto.rtd.enabler.types.card.CardInformation

class ProductReader(private var status: String?) {
    fun readProductsFromCard(cardInformation: CardInformation): SmartCardSyncResponse {
        val details = SmartCardDetails()
        try {
            val mapper = CardInformationMapper()
            details.cardInformation = mapper.map(cardInformation)
            cardInformation.ipeHeaderList.size
            val framework = ITSOFramework.getInstance()
            val ipeHeaders = cardInformation.ipeHeaderList
            val products = framework.getProducts(*ipeHeaders.toTypedArray())
            val productMapper = ProductMapper()
            details.setProducts(productMapper.map(products))
        } catch (ex: Exception) {
            status = status ?: "GENERIC_ERROR"
            ex.printStackTrace()
        }
        return SmartCardSyncResponse(details, status)
    }
}
