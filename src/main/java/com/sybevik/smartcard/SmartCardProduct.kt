/*
 * Pairs the type 22 and type 23 product lists that ProductMapper builds for SmartCardDetails.
 */
package com.sybevik.smartcard

import java.io.Serializable

class SmartCardProduct(
        var type22Products: List<SmartCardProductType22>,
        var type23Products: List<SmartCardProductType23>
) : Serializable
