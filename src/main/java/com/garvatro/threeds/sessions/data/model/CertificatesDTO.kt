/*
 * Gson model of the ca_public and ds_public strings; either may be null.
 */
package com.garvatro.threeds.sessions.data.model

import com.google.gson.annotations.SerializedName

internal data class CertificatesDTO(
    @SerializedName("ca_public")
    var caPublicCertificate: String? = null,

    @SerializedName("ds_public")
    var dsPublicCertificate: String? = null,
)
