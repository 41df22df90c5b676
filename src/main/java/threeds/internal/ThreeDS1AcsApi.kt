/*
 * Posts a 3-D Secure 1 challenge form, URL-encoded, to the ACS address passed as @Url on each
 * call, and returns the response body as a string.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

internal interface ThreeDS1AcsApi {
    @POST
    @FormUrlEncoded
    suspend fun postChallengeForm(
        @Url acsUrl: String,
        @Field("MD") merchantData: String,
        @Field("TermUrl") returnUrl: String,
        @Field("PaReq") paymentRequest: String,
    ): AcsResponse<String>
}
