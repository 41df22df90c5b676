/*
 * Retrofit declaration of the session endpoints. Each suspending call sends Authorization and
 * Cko-Correlation-Id headers with the session id in the path, and returns its body wrapped in
 * SessionsResponse.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.model.ChannelDataDTO
import com.garvatro.threeds.sessions.data.model.SessionDetailsDTO
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface SessionsApi {

    /**
     * Paths start with a slash, so Retrofit resolves them against the base URL's host root and
     * drops any path the base URL has.
     */
    @GET("/sessions/{id}")
    suspend fun getSession(
        @Header("Authorization") authorization: String,
        @Header("Cko-Correlation-Id") correlationId: String,
        @Path("id") sessionId: String
    ): SessionsResponse<SessionDetailsDTO>

    /**
     * Completing a session yields no payload, only the response wrapper.
     */
    @POST("/sessions/{id}/complete")
    suspend fun completeSession(
        @Header("Authorization") authorization: String,
        @Header("Cko-Correlation-Id") correlationId: String,
        @Path("id") sessionId: String
    ): SessionsResponse<Unit>

    /**
     * The body is serialized by the configured converter, and the fixed header declares JSON in
     * UTF-8.
     */
    @Headers("Content-Type: application/json;charset=utf-8")
    @PUT("/sessions/{id}/collect-data")
    suspend fun collectData(
        @Header("Authorization") authorization: String,
        @Header("Cko-Correlation-Id") correlationId: String,
        @Path("id") sessionId: String,
        @Body channelData: ChannelDataDTO
    ): SessionsResponse<SessionDetailsDTO>
}
