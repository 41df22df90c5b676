/*
 * Serializable pair of required strings, name and use; decoding fails when either key is absent.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
data class ConsentDisclosureSDK (

    val name: String,
    val use: String,

)
