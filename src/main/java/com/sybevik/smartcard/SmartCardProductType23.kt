/*
 * Copies the fields of a card product, taken as Type23, into a serializable holder, and the
 * constructor does all of the work. Fields read from the product are always set. Expiry date with
 * time, product type and product state are filled only when the directory entry is an IPEDirEntry.
 * The remaining-pass count is read only for product types 5 and 6.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.types.itso.DirEntry
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry
import com.ixmeto.rtd.enabler.types.itso.Product
import com.ixmeto.rtd.enabler.types.itso.ipe.Type23

import java.io.Serializable
import java.util.Calendar

class SmartCardProductType23 constructor(product: Product, type: DirEntry) : Serializable {

    public var numberOfRemainingPasses: Short = 0
    public var expiryTime: Short? = 0
    public var productState: String? = null
    public var pTyp: Byte? = 0
    public var issueDate: Calendar? = null
    public var expiryDatewithTime: Calendar? = null
    public var origin: String? = null
    public var destination: String? = null
    public var validityCode: Byte = 0
    public var routeCode: String? = null
    public var classCode: String? = null
    public var adults: Short = 0
    public var children: Short = 0
    public var amount: Int = 0
    public var promotionCode: Short = 0
    public var isFlexiProduct: Boolean? = false

    init {
        // The cast throws ClassCastException for any product that is not a Type23, so the object
        // is never built for other product kinds.
        val product1 = product as Type23
        this.promotionCode = product1.getPromotionCode()
        this.amount = product1.getAmountPaid().getAmount()
        this.children = product1.getNumChildren()
        this.adults = product1.getNumAdults()
        this.classCode = product1.getClassCode().toString()
        this.routeCode = product1.getRouteCode()
        this.issueDate = product1.getIssueDate()
        this.validityCode = product1.getValidityCode()
        this.expiryTime = product1.getExpiryTime()
        // The safe calls leave destination and origin null when the product has no location or no
        // LOCE record.
        this.destination = product1.getDestination()?.getLOCE()?.getNLC()
        this.origin = product1.getOrigin()?.getLOCE()?.getNLC()


        if (type is IPEDirEntry) {
            expiryDatewithTime = type.getExpiryDate()
            pTyp = type.getPTYP()
            productState = type.getProductState().name

            // Types 5 and 6 take the same path; any other type keeps isFlexiProduct false and
            // numberOfRemainingPasses at 0.
            when (pTyp!!.toInt()) {
                5 -> {
                    readFlexi(product1)
                }

                6 -> {
                    readFlexi(product1)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Marks the product as flexi and takes the remaining-ride count from the newest Type23
     * validity record.
     */
    private fun readFlexi(product1: Type23?) {
        val vR2 = product1?.getNewestVRType23()
        this.isFlexiProduct = true
        this.numberOfRemainingPasses = vR2!!.getCountRemainingRides()


    }

}
