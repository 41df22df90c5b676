/*
 * Gson-mapped ACS error message whose message type is fixed to ERROR; the shared transaction
 * identifiers go to AcsMessage, while the error fields are read under their JSON names.
 */
package threeds.internal

import com.garvatro.threeds.data.acs.AcsMessage
import com.garvatro.threeds.data.acs.AcsMessageType
import com.google.gson.annotations.SerializedName

internal class AcsErrorMessage(
    messageVersion: String?,
    sdkTransId: String?,
    acsTransId: String?,
    threeDsServerTransId: String?,
    @SerializedName("dsTransID") val dsTransId: String?,
    @SerializedName("errorCode") val errorCode: String,
    @SerializedName("errorComponent") val errorComponent: String,
    @SerializedName("errorDescription") val errorDescription: String,
    @SerializedName("errorDetail") val errorDetail: String,
    @SerializedName("errorMessageType") val errorMessageType: AcsMessageType?,
) : AcsMessage(
    messageType = AcsMessageType.ERROR,
    messageVersion = messageVersion,
    sdkTransId = sdkTransId,
    acsTransId = acsTransId,
    threeDSServerTransId = threeDsServerTransId
)
