/*
 * Holds carrier and SIM details in one data class whose nullable fields are all read-only.
 */
package com.garsatia.core.model

internal data class CarrierInfo (val carrierName: String?, val carrierId: String?, val simCountry: String?, val simOperator: String?, val worldPhone: Boolean?)
