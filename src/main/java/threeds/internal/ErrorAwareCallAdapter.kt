package threeds.internal

import com.garvatro.threeds.sessions.data.model.ErrorResponse
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

/**
 * Adapts a sessions API call returning SessionsResponse<Unit>: the success body is ignored and only
 * the error body is converted (ErrorAwareCall).
 */
internal class ErrorAwareCallAdapter(
    private val errorBodyConverter: Converter<ResponseBody, ErrorResponse>
) : CallAdapter<ResponseBody, ErrorConvertingCall> {

    override fun responseType(): Type = ResponseBody::class.java

    override fun adapt(call: Call<ResponseBody>): ErrorConvertingCall = ErrorAwareCall(call, errorBodyConverter)
}
