/*
 * Serializable GPP settings where every field has a default, so kotlinx decoding fills absent keys
 * with empty lists, an empty map, nulls or false.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
data class GppSettings(
    val enabled: Boolean = false,
    
    val applicableSections: List<Int> = listOf(),
    
    val uspV1: UspV1Settings? = null,
    
    val usNational: UsNationalSettings? = null,
    val usStateSettings: Map<String, UsStateSettings> = mapOf(),
    val mspaCoveredTransaction: Int? = null,
    val mspaServiceProviderMode: Int? = null,
    val mspaOptOutOptionMode: Int? = null,
    
    val gpcEnabled: Boolean = false
)
