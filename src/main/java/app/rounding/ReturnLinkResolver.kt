/*
 * Decides where to return after a flow, as an app link or a deep link, and reports a Failure when
 * the needed address is missing. Only the ChallengeOutcome constructor fills both fields with the
 * types resolveReturnLink casts to; the other constructors store unrelated objects in the same
 * fields.
 */
package app.rounding

import app.filecache.DiskCache
import app.link.result.AppLink
import app.link.result.AuthError
import app.link.result.ChallengeOutcome
import app.link.result.DeepLink
import app.link.result.Failure
import app.link.result.ReturnLinkType
import com.bumptech.glide.d_2
import com.facebook.react.bridge.BridgeReactContext
import containers.ArrayStore
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference
import usecase.GetReturnLinkTypeUseCase

class ReturnLinkResolver {

    val merchantRepository: Any
    val useCase: Any

    constructor() {
        merchantRepository = AtomicReference<Any?>()
        useCase = ArrayStore(0)
    }

    /**
     * Example: APP_LINK with a null appLinkReturnUri returns Failure with "App Link Return Uri is
     * null"; the when has a branch for each of the two shown link types.
     */
    fun resolveReturnLink(): d_2 {
        val returnLinkType = (useCase as GetReturnLinkTypeUseCase).execute()
        val repository = merchantRepository as ChallengeOutcome
        return when (returnLinkType) {
            ReturnLinkType.APP_LINK -> {
                val uri = repository.appLinkReturnUri
                if (uri != null) {
                    AppLink(uri)
                } else {
                    Failure(AuthError("App Link Return Uri is null", null))
                }
            }

            ReturnLinkType.FALLBACK_DEEPLINK -> {
                val url = repository.fallbackReturnUrl
                if (url != null)
                    DeepLink(url)
                else
                    Failure(AuthError("Deep Link fallback return url is null", null))
            }
        }
    }

    constructor(reactApplicationContext: BridgeReactContext) {
        merchantRepository = reactApplicationContext
        useCase = HashMap<Any?, Any?>()
    }

    /**
     * The use case is built from the same outcome object, so the type it chooses and the addresses
     * read here come from one source.
     */
    constructor(merchantRepository: ChallengeOutcome) {
        val useCase = GetReturnLinkTypeUseCase(merchantRepository)
        this.merchantRepository = merchantRepository
        this.useCase = useCase
    }

    /**
     * The cache goes into merchantRepository and the file into useCase.
     */
    constructor(file: File, cache: DiskCache) {
        merchantRepository = cache
        useCase = file
    }
}
