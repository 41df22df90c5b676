/*
 * ACS response variant carrying the throwable that ended a failed connection.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse

data class ConnectionFailed(val throwable: Throwable) : AcsResponse<Nothing>()
