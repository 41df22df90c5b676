/*
 * Retrofit calls to an ACS at a URL passed per call: one posts a raw body and reads a String, the
 * other posts a JSON error message.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

internal interface AcsApi {

    @POST
    suspend fun postRaw(@Url url: String, @Body request: RequestBody): AcsResponse<String>

    @POST
    @Headers("Content-Type: application/json;charset=UTF-8")
    suspend fun postJson(@Url url: String, @Body body: AcsErrorMessage): AcsResponse<Unit>
}
