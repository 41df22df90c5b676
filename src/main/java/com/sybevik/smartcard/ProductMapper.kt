/*
 * Sorts card products by directory entry type into type 22 and type 23 lists and returns them as a
 * SmartCardProduct. Type 22 products are then filled from their value records: the record with the
 * highest transaction sequence number supplies remaining passes and expiry fields, and any
 * stored-ticket activation record whose current pass expiry is today supplies the activation time.
 * The lists live in the instance and map appends to them, so each card read needs a fresh mapper.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.types.itso.DirEntry
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver
import com.ixmeto.rtd.enabler.types.itso.Product
import com.ixmeto.rtd.enabler.types.itso.ipe.Type22
import com.ixmeto.rtd.enabler.types.itso.farecap.VRType22
import java.util.Calendar

class ProductMapper {
    /**
     * Accumulates across map calls; the returned SmartCardProduct holds these same list objects.
     */
    private val mappedType22Products: MutableList<SmartCardProductType22> = ArrayList()
    private val mappedType23Products: MutableList<SmartCardProductType23> = ArrayList()
    private val TYPE22 = 22
    private val TYPE23 = 23
    private fun isDateToday(calendar: Calendar): Boolean {
        val nowCalendar = Calendar.getInstance()
        return nowCalendar[Calendar.YEAR] == calendar[Calendar.YEAR] && nowCalendar[Calendar.MONTH] == calendar[Calendar.MONTH] && nowCalendar[Calendar.DAY_OF_MONTH] == calendar[Calendar.DAY_OF_MONTH]
    }

    private fun mapProduct(product: Product, entry: DirEntry): SmartCardProductType22 {
        val mapped = com.sybevik.smartcard.SmartCardProductType22(product, entry)
        // Starts at 0 and the test is >=, so a first record with sequence 0 still wins and ties go
        // to the later record; sequences 3, 5, 5 leave the values of the second 5.
        var latestVal: Short = 0
        // Throws for a product that is not a Type22, and map's catch then drops that product.
        product as Type22
        for (vrdg in product.vrdGs) {
            for (valueRecord in vrdg.valueRecords) {
                if (valueRecord is VRType22) {
                    val localValueRecord = valueRecord as VRType22
                    val txnSeqNum = localValueRecord.txnSeqNum
                    // Keep the values of the record with the highest transaction sequence number
                    if (txnSeqNum >= latestVal) {
                        latestVal = localValueRecord.txnSeqNum
                        mapped.numberOfRemainingPasses = localValueRecord.numRemainingPasses
                        mapped.currentPassExpiry = localValueRecord.currentPassExpiry
                        mapped.expiryDatewithTime = localValueRecord.expiryDateSP
                    }

                    val currentPassExpiry = localValueRecord.currentPassExpiry
                    // The !! throws when a record has no current pass expiry, which drops the
                    // whole product in map.
                    val isTodaysDate = isDateToday(currentPassExpiry!!)
                    val isActivatetStoredTicket = localValueRecord.txnType == ITSOCodeResolver.EventTypeCode.ACTIVATE_STORED_TICKET

                    if (isTodaysDate && isActivatetStoredTicket) {
                        mapped.activationDTS = localValueRecord.dts
                    }
                }
            }
        }
        return mapped
    }

    /**
     * Skips products with no directory entry or a type other than 22 or 23; an exception while
     * mapping one product drops only that product.
     */
    fun map(products: List<Product>): SmartCardProduct {
        for (product in products) {
            try {
                val entry = product.dirEntry
                if (entry != null) {
                    val typ = entry.typ
                    if (typ.toInt() == TYPE22) {
                        mappedType22Products.add(mapProduct(product, entry))
                        continue
                    }
                    if (typ.toInt() == TYPE23) {
                        mappedType23Products.add(com.sybevik.smartcard.SmartCardProductType23(product, entry))
                        continue
                    }
                }
            } catch (e: Exception) {
            }
        }
        return SmartCardProduct(mappedType22Products, mappedType23Products)
    }
}
