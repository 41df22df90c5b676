/*
 * Executes HTTP requests over HttpURLConnection and also holds several other helpers: encryptors
 * and a decryptor for the directory-server and ACS channels, a parser that turns settings JSON
 * into AppSettings, and a bitmap pool that allocates and frees bitmaps without keeping any.
 * performRequest merges the headers, opens and configures the connection, then calls applyMethod.
 * applyMethod sets the verb and, for POST, PUT and PATCH, writes the body through ApplyBodyBuffer.
 * The response headers are flattened by convertHeaders. The two sequence counters in the companion
 * are shared static state that only advanceSequence changes.
 */
package app.cca.ui

import android.content.Context
import android.graphics.Bitmap
import com.facebook.imagepipeline.producers.s_2
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.jwk.ECKey
import decryption.ChannelDecryptor
import app.load.FeatureFlags
import app.consent2.LocaleParser
import org.json.JSONException
import org.json.JSONObject
import pool.BitmapPool
import prefs.SharedPreferencesHolder
import request.HeaderEntry
import request.HttpRequest
import response.HttpResponse
import response.ResponseStreamBody
import session.SessionConfig
import settings.AppSettings
import settings.SettingsParser
import threeds.internal.AcsChannelDataParams
import threeds.internal.DsChannelDataParams
import threeds.internal.JweEncryptor
import threeds.internal.PayloadTransformer
import threeds.internal.RsaChannelEncryptor
import time.CurrentTimeProvider
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey
import java.util.HashMap
import java.util.Locale

/** Shared helpers: HTTP request execution, channel encryptors, settings parsing and a plain bitmap pool. */
open class HttpHelper : BitmapPool, SettingsParser {

    companion object {
        @JvmField
        var instance: HttpHelper? = null

        /**
         * Holds the intermediate value from the latest advanceSequence call; it starts at 0 before
         * the first call.
         */
        @JvmField
        var sequenceSnapshot = 0

        /**
         * Holds the counter that advanceSequence reads and then replaces. Starting from 1, the
         * first call leaves the snapshot at 32 and the counter at 69.
         */
        @JvmField
        var sequenceNumber = 1

        /**
         * Creates the encryptor for the directory server channel: ECDH-ES for EC keys, RSA otherwise.
         */
        @JvmStatic
        @Throws(s_2::class, JOSEException::class)
        fun createDsEncryptor(dsChannelDataParams: DsChannelDataParams): PayloadTransformer {
            // The key's runtime type picks the encryptor: EC uses ECDH-ES key agreement, RSA uses
            // the RSA channel encryptor, and any other type throws.
            var dataEncrypter: PayloadTransformer
            val publicKey = dsChannelDataParams.publicKey

            if (publicKey is ECPublicKey) {
                val ephemeralKey = dsChannelDataParams.ephemeralKey
                val agreementPartyVInfo = dsChannelDataParams.directoryServerId

                // The content is encrypted with A128CBC-HS256 under ECDH-ES. The directory server
                // id is passed as the agreement party V info, and the trailing 1 differs from the
                // 0 that createAcsEncryptor passes.
                dataEncrypter = JweEncryptor(
                    JWEAlgorithm.ECDH_ES,
                    EncryptionMethod.A128CBC_HS256,
                    publicKey,
                    ephemeralKey,
                    agreementPartyVInfo,
                    ephemeralKey.value.run {
                        // Rebuilds the ephemeral key's public half as a JWK on the same curve, so
                        // the public half is what goes to the encryptor.
                        ECKey.Builder(curve, toECPublicKey()).build()
                    },
                    null,
                    null,
                    dsChannelDataParams.encryptionProvider,
                    1
                )
            } else if (publicKey is RSAPublicKey) {
                dataEncrypter = RsaChannelEncryptor(
                    publicKey,
                    dsChannelDataParams.encryptionProvider
                )
            } else {
                // The message includes the key's algorithm name, so the failing key type can be
                // identified.
                throw s_2(
                    8,
                    "Unsupported key type detected: " + publicKey.algorithm, null
                )
            }

            return dataEncrypter
        }

        /**
         * Creates the decryptor for responses on the ACS channel.
         */
        @JvmStatic
        internal fun createAcsDecryptor(acsChannelDataParams: AcsChannelDataParams): ChannelDecryptor {

            // Uses the same key material, agreement info and provider as createAcsEncryptor, so
            // both directions of the ACS channel share one parameter set.
            return ChannelDecryptor(
                acsChannelDataParams.publicKey,
                acsChannelDataParams.ephemeralKey,
                acsChannelDataParams.agreementPartyVInfo,
                acsChannelDataParams.encryptionProvider
            )
        }

        /**
         * Writes a request body. It must run after all request properties are set, because opening
         * the output stream connects, and HttpURLConnection rejects property changes after
         * connecting.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun ApplyBodyBuffer(connection: HttpURLConnection, source: HttpRequest, bodyBuffer: ByteArray) {
            connection.doOutput = true
            // A Content-Type that performRequest already set from the headers is kept; form
            // encoding is used only when none was given.
            if (!connection.requestProperties.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            }

            val outputStream = DataOutputStream(connection.outputStream)
            outputStream.write(bodyBuffer)
            outputStream.close()
        }

        /**
         * Creates the direct-encryption encryptor for the ACS channel.
         */
        @JvmStatic
        internal fun createAcsEncryptor(acsChannelDataParams: AcsChannelDataParams): JweEncryptor {
            // JWEAlgorithm.DIR uses the shared key directly as the content key, so no ephemeral
            // public key is passed. Instead the key id and IV come from the parameters.
            return JweEncryptor(
                JWEAlgorithm.DIR,
                EncryptionMethod.A128CBC_HS256,
                acsChannelDataParams.publicKey,
                acsChannelDataParams.ephemeralKey,
                acsChannelDataParams.agreementPartyVInfo,
                null,
                acsChannelDataParams.keyId,
                acsChannelDataParams.ivParameter,
                acsChannelDataParams.encryptionProvider,
                0
            )
        }

        // Steps both counters, keeping them within 0..127.
        @JvmStatic
        fun advanceSequence() {
            // Both steps reduce mod 128, so both values stay in 0..127. Starting from a counter of
            // 69, the snapshot becomes 100 and the counter becomes (100 + 37) % 128 = 9.
            sequenceSnapshot = (sequenceNumber + 31) % 128
            sequenceNumber = (sequenceSnapshot + 37) % 128
        }

        /** Flattens response header fields into one entry per value, skipping the status line (null key). */
        @JvmStatic
        fun convertHeaders(headerFields: Map<String?, List<String>>): ArrayList<HeaderEntry> {
            // The capacity counts header names, not values, so a name with several values, such as
            // two Set-Cookie lines, yields several entries and can grow the list.
            val entries = ArrayList<HeaderEntry>(headerFields.size)
            for ((name, values) in headerFields) {
                if (name != null) {
                    for (value in values) {
                        entries.add(HeaderEntry(name, value))
                    }
                }
            }
            return entries
        }

        @JvmStatic
        fun parseLocale(tag: String): Locale {
            // Only the first two parts are used, as language and country. A part that is missing
            // becomes an empty string, so a one-part tag gives a locale with no country.
            val parts = LocaleParser.instance.split(tag)
            return Locale(parts.getOrNull(0) ?: "", parts.getOrNull(1) ?: "")
        }

        @JvmStatic
        fun isVenmoVaultEnabled(context: Context): Boolean {
            // Reads a boolean flag from the preferences that SharedPreferencesHolder holds; an
            // absent key reads as false.
            val sharedPrefsHolder = SharedPreferencesHolder.getInstance(context)
            return sharedPrefsHolder.preferences
                .getBoolean("com.braintreepayments.api.Venmo.VAULT_VENMO_KEY", false)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun applyMethod(
            connection: HttpURLConnection,
            source: HttpRequest
        ) {
            // Method codes map as follows: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
            // TRACE, 7 PATCH. A body is written only for POST, PUT and PATCH, and only when body()
            // is not null.
            when (source.method) {
                0 -> connection.requestMethod = "GET"

                1 -> {
                    connection.requestMethod = "POST"
                    val bodyBuffer = source.body()
                    if (bodyBuffer != null) {
                        ApplyBodyBuffer(connection, source, bodyBuffer)
                    }
                }

                2 -> {
                    connection.requestMethod = "PUT"
                    val bodyBuffer = source.body()
                    if (bodyBuffer != null) {
                        ApplyBodyBuffer(connection, source, bodyBuffer)
                    }
                }

                3 -> connection.requestMethod = "DELETE"
                4 -> connection.requestMethod = "HEAD"
                5 -> connection.requestMethod = "OPTIONS"
                6 -> connection.requestMethod = "TRACE"
                7 -> {
                    connection.requestMethod = "PATCH"
                    val body = source.body()
                    if (body != null) {
                        ApplyBodyBuffer(connection, source, body)
                    }
                }

                // -1 leaves the connection's default request method untouched
                -1 -> {}
                else -> throw IllegalStateException("Unknown method type.")
            }
        }
    }

    /**
     * Every request allocates a fresh bitmap; nothing is pooled, which is why trimMemory and clear
     * have nothing to release.
     */
    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Frees the bitmap's pixel memory at once, so the caller must not draw it afterwards.
     */
    override fun recycleBitmap(bmp: Bitmap) {
        bmp.recycle()
    }

    override fun createBitmapFallback(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun trimMemory(level: Int) {}

    @Throws(JSONException::class)
    override fun parseSettings(timeProvider: CurrentTimeProvider, json: JSONObject): AppSettings {
        json.optInt("settings_version", 0)
        // Each setting falls back to a default when its key is absent, for example a 3600-second
        // cache duration or an upload rate of 10.0 per minute.
        val cacheDuration = json.optInt("cache_duration", 3600)
        val uploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionConfig: SessionConfig
        if (json.has("session")) {
            val maxCustomExceptionEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            sessionConfig = SessionConfig(maxCustomExceptionEvents, 5)
        } else {
            // A missing "session" object still yields the default of 8 custom exception events,
            // because an empty object is queried.
            val maxCustomExceptionEvents = JSONObject().optInt("max_custom_exception_events", 8)
            sessionConfig = SessionConfig(maxCustomExceptionEvents, 5)
        }
        // Unlike the other keys, "features" is required: getJSONObject throws JSONException when
        // it is absent.
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val featureFlags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            // Without an explicit expires_at, expiry is the current time plus the cache duration
            // in milliseconds. With the default 3600 seconds that is now + 3,600,000 ms.
            cacheDuration * 1000L + System.currentTimeMillis()
        }
        return AppSettings(expiresAt, sessionConfig, featureFlags, uploadRatePerMinute, backoffBase, backoffStepSeconds)
    }

    override fun clear() {}

    /**
     * Executes the request. When the response has a body the connection stays open for
     * [ResponseStreamBody] to read; otherwise it is disconnected before returning.
     */
    @Throws(IOException::class)
    open fun performRequest(request: HttpRequest, additionalHeaders: Map<String, String>): HttpResponse {
        // Request headers are put last, so they override additionalHeaders that have the same
        // name.
        val headers = HashMap<String, String>()
        headers.putAll(additionalHeaders)
        headers.putAll(request.headers)
        val url = URL(request.url)
        val connection = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
        connection.instanceFollowRedirects = HttpURLConnection.getFollowRedirects()
        // The retry policy's single timeout bounds both connecting and each read.
        val timeoutMs = request.retryPolicy.timeoutMs
        connection.connectTimeout = timeoutMs
        connection.readTimeout = timeoutMs
        var keepConnectionOpen = false
        connection.useCaches = false
        connection.doInput = true
        "https" == url.protocol
        val response: HttpResponse
        try {
            // Headers are applied before applyMethod, because writing a body connects, and after
            // that properties can no longer be set.
            for (name in headers.keys) {
                connection.setRequestProperty(name, headers[name])
            }
            applyMethod(connection, request)
            // Reading responseCode sends the request and blocks until the status line arrives or
            // the timeout expires.
            val responseCode = connection.responseCode
            if (responseCode == -1) {
                throw IOException("Could not retrieve response code from HttpUrlConnection.")
            }
            // HEAD requests and 1xx, 204 and 304 responses carry no body
            if (request.method != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                // Setting this flag stops the catch block from disconnecting, so the connection
                // remains for ResponseStreamBody to read the stream. A 200 response to a GET takes
                // this path, while a 204 or a HEAD response does not.
                keepConnectionOpen = true
                return HttpResponse(
                    responseCode, convertHeaders(connection.headerFields), connection.contentLength,
                    ResponseStreamBody(connection)
                )
            }
            // Bodyless responses report a content length of -1 and a null body, and the connection
            // is closed before returning.
            response = HttpResponse(responseCode, convertHeaders(connection.headerFields), -1, null)
        } catch (e: Throwable) {
            // Any failure before the streaming response is handed over closes the connection, and
            // the original exception is rethrown unchanged.
            if (!keepConnectionOpen) {
                connection.disconnect()
            }
            throw e
        }
        connection.disconnect()
        return response
    }
}
