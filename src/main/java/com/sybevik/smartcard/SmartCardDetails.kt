/*
 * Holds the mapped card information and both product lists for a sync response; setProducts copies
 * the two list references from a SmartCardProduct.
 */
package com.sybevik.smartcard

import java.io.Serializable

class SmartCardDetails : Serializable {
    var cardInformation: CardInformation? = null
    /**
     * Empty rather than null until setProducts runs, so a read that fails before product mapping
     * still reports empty lists.
     */
    var type22Products: List<SmartCardProductType22>? = emptyList()
    var type23Products: List<SmartCardProductType23>? = emptyList()
    fun setProducts(smartCardProduct: SmartCardProduct) {
        type22Products = smartCardProduct.type22Products
        type23Products = smartCardProduct.type23Products
    }

    /**
     * Relies on each part's own toString, so nested objects print however their classes define it.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("SmartCardDetails{")
                .append("cardInformation=").append(cardInformation)
                .append(", type22Products=").append(type22Products)
                .append(", type23Products=").append(type23Products)
                .append('}')
        return sb.toString()
    }
}
