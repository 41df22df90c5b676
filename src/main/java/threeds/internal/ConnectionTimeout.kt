/*
 * ACS response for a timed-out connection, holding the IOException raised.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import java.io.IOException

data class ConnectionTimeout(val exception: IOException) : AcsResponse<Nothing>()
