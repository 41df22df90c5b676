/*
 * Turns the raw HTTP body of an ACS reply into an AcsSuccessResponse, and throws
 * SdkAuthenticationException with one code for a missing body and another for a body that cannot
 * be parsed. The body is read once as a string. That string is rewrapped for the converter and can
 * still be logged if conversion fails.
 */
package threeds.internal

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.io.IOException
import okhttp3.Headers
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Call
import retrofit2.Converter

/**
 * A [Call] implementation that parses a response from an ACS server.
 */
internal class AcsResponseCall(
    backingCall: Call<ResponseBody>,
    private val successBodyConverter: Converter<ResponseBody, *>,
) : SafeCall(backingCall) {

    @Throws(IOException::class, SdkAuthenticationException::class)
    override fun parseResponse(
        body: ResponseBody?,
        statusCode: Int,
        headers: Headers,
    ): AcsSuccessResponse {
        // A null body and an empty string both take this branch, whatever statusCode is, and give
        // error code 3519.
        val string = body?.string()?.takeIf { it.isNotEmpty() }
            ?: throw SdkAuthenticationException(
                sdkErrorCode = ThreeDs2InvalidResponse3519.INSTANCE,
                message = "No response body found with status code $statusCode",
            )

        return try {
            // body.string() consumes the stream, so the text is wrapped in a new body with the
            // original content type before it is converted.
            val responseBody = string.toResponseBody(body?.contentType())
            // A null result becomes an exception so that it reaches the catch below and is
            // reported as 3203, like any other converter failure.
            val converted = successBodyConverter.convert(responseBody)
                ?: error("Converter returned null.")
            AcsSuccessResponse(converted, statusCode, headers)
        } catch (e: Exception) {
            // Logging happens before the rethrow, while the raw text is still available to record.
            Checkout3DSLogger.log { LogDto.Failure("Body:$string") }
            throw SdkAuthenticationException(
                sdkErrorCode = ThreeDs2InvalidResponse3203.INSTANCE,
                message = "Failed to parse ACS response. Cause: ${e.message}",
                cause = e,
            )
        }
    }

    /**
     * The new call uses a clone of the delegate and the same converter.
     */
    override fun clone(): SafeCall = AcsResponseCall(delegate.clone(), successBodyConverter)
}
