package com.garvatro.threeds.standalone.models

/**
 * Fields are var, so changes after construction are seen by every holder.
 */
data class ConfigParameters(
    /**
     * The object with directory server fields needed for authentication flow
     */
    var directoryServerData: DirectoryServerData,
    /**
     * 3DS message version
     *
     * E.g. 2.1.0, 2.2.0 ...
     */
    var messageVersion: String,
    /**
     * Card scheme
     *
     * E.g. Visa, Mastercard
     */
    var scheme: String,
)
