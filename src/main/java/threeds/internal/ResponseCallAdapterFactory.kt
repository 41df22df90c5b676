/*
 * Retrofit call adapter factory that picks an adapter from the service method's return type, with
 * variant choosing which family it serves. Variant 0 handles Call<SessionsResponse<T>>, and every
 * other variant handles Call<AcsResponse<T>>. Any other return type gets null, so Retrofit asks
 * the next factory. In both branches T decides whether a success body converter is fetched from
 * Retrofit.
 */
package threeds.internal

import app.bridge3.TaggedHolder
import calladapter.SuccessBodyAdapter
import com.garvatro.threeds.data.network.impl.AcsResponse
import com.garvatro.threeds.sessions.data.model.ErrorResponse
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ResponseCallAdapterFactory(val variant: Int = 1) : CallAdapter.Factory()  {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>?  {
        // Only 0 selects the sessions branch; the default 1 and every other value fall through to
        // the ACS branch.
        when (variant) {
            0 -> {
                // must return type `Call<SessionsResponse<*>>`
                if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
                    return null
                }
                // For Call<SessionsResponse<Foo>> this yields SessionsResponse<Foo>, and
                // apiResponseGeneric below becomes Foo.
                val apiResponseType = getParameterUpperBound(0, returnType)

                // must return type `SessionsResponse<*>` with generics
                val apiResponseClass = getRawType(apiResponseType)
                // returnType being a ParameterizedType is already settled by the early return
                // above, so only the raw class and apiResponseType decide the result.
                val apiResponseGeneric = if (
                    returnType !is ParameterizedType ||
                    apiResponseClass != SessionsResponse::class.java ||
                    apiResponseType !is ParameterizedType
                ) {
                    null
                } else {
                    getParameterUpperBound(0, apiResponseType)
                }

                return when (apiResponseGeneric) {
                    null -> null
                    // Unit bodies need only the error converter; other body types get both a body
                    // converter and the error converter.
                    Unit::class.java -> ErrorAwareCallAdapter(
                        retrofit.responseBodyConverter<ErrorResponse>(ErrorResponse::class.java, annotations)!!
                    )
                    else -> TaggedHolder(
                        retrofit.responseBodyConverter<Any>(apiResponseGeneric, annotations)!!,
                        retrofit.responseBodyConverter<ErrorResponse>(ErrorResponse::class.java, annotations)!!
                    )
                }
            }
            else -> {
                // must return type `Call<AcsResponse<*>>`
                if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
                    return null
                }
                val apiResponseType = getParameterUpperBound(0, returnType)

                // must return type `AcsResponse<*>` with generics
                val apiResponseClass = getRawType(apiResponseType)
                val apiResponseGeneric = if (
                    returnType !is ParameterizedType ||
                    apiResponseClass != AcsResponse::class.java ||
                    apiResponseType !is ParameterizedType
                ) {
                    null
                } else {
                    getParameterUpperBound(0, apiResponseType)
                }
                return when (apiResponseGeneric) {
                    null ->  null
                    // For a Unit body the adapter's successBodyConverter is left unset; otherwise
                    // it gets Retrofit's converter for the body type.
                    Unit::class.java -> SuccessBodyAdapter()
                    else -> {
                        SuccessBodyAdapter().also {
                            it.successBodyConverter = retrofit.responseBodyConverter<Any>(apiResponseGeneric, annotations)
                        }
                    }
                }
            }
        }
    }
}
