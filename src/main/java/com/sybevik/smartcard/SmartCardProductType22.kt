/*
 * Flattens a type 22 card product and its directory entry into plain fields. ProductMapper later
 * overwrites remaining passes, current pass expiry, expiry date and activation time from the
 * product's value records.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.types.itso.DirEntry
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry
import com.ixmeto.rtd.enabler.types.itso.Product
import com.ixmeto.rtd.enabler.types.itso.ipe.Type22
import java.util.Calendar

class SmartCardProductType22(product: Product, type: DirEntry) {
    var promotionCode: Short
    var amount: Int
    var children: Short
    var adults: Short
    var classCode: String?
    var routeCode: String?
    var validAtOrFromNlc: String?
    var validToNlc: String?
    var validatyStartDTS: Calendar?
    var issueDate: Calendar?
    var passDuration: Short
    var validityCode: Byte
    var numberOfRemainingPasses: Byte
    var isamID: String? = null
    var isamSeqNum: String? = null
    var ptyp: Byte = 0
    var activationDTS: Calendar? = null
    var currentPassExpiry: Calendar? = null
    var expiryDatewithTime: Calendar? = null
    var productState: String? = null

    init {
        // Throws unless the product is a Type22; ProductMapper only builds this for type 22
        // entries and catches failures.
        val p = product as Type22
        promotionCode = p.promotionCode
        amount = p.amountPaid.amount
        children = p.numChildren
        adults = p.numAdults
        classCode = p.classCode.toString()
        routeCode = p.routeCode
        validAtOrFromNlc = p.validAtOrFrom?.loce?.nlc
        validToNlc = p.validTo?.loce?.nlc
        validatyStartDTS = p.validityStartDTS
        issueDate = p.issueDate
        passDuration = p.passDuration
        validityCode = p.validityCode
        numberOfRemainingPasses = 0
        // The safe call followed by toString yields the string "null" rather than null when the
        // instance ID is missing.
        isamID = p.ipeInstanceID?.isamid.toString()
        isamSeqNum = p.ipeInstanceID?.isamSeqNum.toString()
        // Only IPE directory entries supply these; otherwise ptyp stays 0 and the other two stay
        // null.
        if (type is IPEDirEntry) {
            val ipeDirEntry = type
            ptyp = ipeDirEntry.ptyp
            expiryDatewithTime = ipeDirEntry.expiryDate
            productState = ipeDirEntry.productState.name
        }
    }

}
