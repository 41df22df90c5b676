package com.garsatia.core.repository

import androidx.annotation.Keep

import com.garsatia.core.model.MobileReportRequest

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * An interface used to generate Retrofit calls.
 */
internal interface EndpointService {
    /**
     * These JSON headers apply only to the click endpoint.
     */
    @Headers("Content-Type: application/json;charset=UTF-8", "Accept: application/json;charset=UTF-8")
    @POST("click")
    fun doData(
        @Header("Authorization") publishableKey: String,
        @Body payloadData: Any? = null
    ): Call<Void>

    @POST("fingerprint")
    fun sendFingerprint(
        @Header("Authorization") publishableKey: String,
        @Body nerdData: Any? = null,
        @Query("source") source: String = "android"
    ): Call<Void>

    @POST("mobilereport")
    fun sendMobileReport(
            @Header("Authorization") publishableKey: String,
            @Body payloadData: MobileReportRequest
    ): Call<Void>

    @Keep
    companion object {
        // Read only once, when endpointService is first created. Changes made after that are
        // ignored. Retrofit rejects a base URL that does not end in "/". The system property
        // garsatia.baseUrl points it at another server (e.g. one on this machine).
        var baseUrl: String = System.getProperty("garsatia.baseUrl") ?: "https://live.garsatia.click/v2/"

        /**
         * Retrieves a singleton instance of the EndpointService interface.
         */
        val endpointService: EndpointService by lazy {
            // Gson serialises every request body.
            Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(EndpointService::class.java)
        }
    }
}
