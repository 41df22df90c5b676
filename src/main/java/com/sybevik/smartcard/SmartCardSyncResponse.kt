/*
 * Carries card details together with an outcome status that can be replaced after construction.
 */
package com.sybevik.smartcard

import java.io.Serializable

class SmartCardSyncResponse constructor(private val smartCardDetails: SmartCardDetails, private var status: String?) :
    Serializable {

    public fun setStatus(status: String) {
        this.status = status
    }
}
