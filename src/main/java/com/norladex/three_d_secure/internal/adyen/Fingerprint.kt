/*
 * Holds fingerprint data that Gson reads from JSON. Each property is bound to the key of the same
 * name by @SerializedName, so renaming a property leaves the wire format unchanged.
 */
package com.norladex.three_d_secure.internal.adyen

import com.google.gson.annotations.SerializedName

internal data class Fingerprint(
  @SerializedName("methodNotificationUrl")
  val methodNotificationUrl: String,
  @SerializedName("threeDSecureServerTransId")
  val threeDSecureServerTransId: String,
  @SerializedName("action")
  val action: Action,
  @SerializedName("publicKey")
  val publicKey: String,
  @SerializedName("directoryServerRootCertificates")
  val directoryServerRootCertificates: String,
  @SerializedName("directoryServerId")
  val directoryServerId: String,
  @SerializedName("specificationVersion")
  val specificationVersion: String
)
