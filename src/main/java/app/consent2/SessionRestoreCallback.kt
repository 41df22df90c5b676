/*
 * One zero-argument callback type whose deduper picks among unrelated actions. The three stored
 * fields are cast to different types in each mode: a session-clear failure, a successful session
 * restore, a wrapped error, queuing a background-refresh work chain, choosing a header logo, and
 * pairing a 3DS result handler with mapped challenge parameters. A wrong pairing of mode and
 * fields throws ClassCastException.
 */
package app.consent2

import androidx.work.ExistingWorkPolicy
import app.errors.MessageException
import app.errors.WrappedException
import com.garvatro.threeds.AuthenticationCallback
import com.garvatro.threeds.standalone.api.DefaultTransaction
import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import errorcallbacks.ErrorCallback
import firstlayer.FirstLayerController
import firstlayer.FirstLayerSupplier
import threeds.internal.AuthenticationResultHandler

public class SessionRestoreCallback(
    public val initMessage: Any?,
    public val sessionId: Any?,
    public val cache: Any?,
    public val deduper: Int
) : bt.q_2(0), Function0<Any?> {
    /**
     * Reorders its arguments for mode 1: initMessage takes the controller id, sessionId the holder
     * and cache the restore callback.
     */
    public constructor(
        holder: ConsentSdkHolder,
        controllerId: String,
        callback: RestoreCallback
    ) : this(controllerId, holder, callback, 1)

    override fun invoke(): Any? {
        when (deduper) {
            // In modes 0 and 2 the error is logged before the error callback runs, so it is
            // recorded even if that callback throws.
            0 -> {
                val cause = initMessage as Throwable
                val message = MessageException("Clear User Session failed", cause)
                val error = WrappedException(message)
                (sessionId as ConsentSdkHolder).sharedServices.logger().error(error)
                (cache as ErrorCallback).invoke(error)
                return Unit
            }
            1 -> {
                val holder = sessionId as ConsentSdkHolder
                // The id is stored before onSessionRestored and the success callback run. A later
                // RestoreSessionCoroutine call with the same id then succeeds without a request.
                holder.restoredControllerId = initMessage as String
                holder.onSessionRestored()
                (cache as RestoreCallback).invoke()
                return Unit
            }
            2 -> {
                val message = initMessage as MessageException
                val error = WrappedException(message)
                (sessionId as ConsentSdkHolder).sharedServices.logger().error(error)
                (cache as ErrorCallback).invoke(error)
                return Unit
            }
            3 -> {
                val chain = listOf(initMessage as androidx.work.e0_2)
                // KEEP is WorkManager's policy that leaves any already queued work under the same
                // unique name in place.
                val policy = ExistingWorkPolicy.KEEP
                val manager = sessionId as p2.n_2
                val continuation = p2.j_2(manager, "HandleBackgroundRefresh", policy, chain, null)
                val operation = cache as x2.c_2
                y2.e_2(continuation, operation).run()
                return Unit
            }
            // Logo priority: first the style's headerImage, then the image passed in sessionId
            // with the controller's default alignment, then the controller's default image. If
            // none is present, the result is null. The lazy suppliers consult the controller only
            // when a branch needs them.
            4 -> {
                val controller = cache as FirstLayerController
                val defaultImage = lazy(FirstLayerSupplier(controller, 4))
                val defaultAlignment = lazy(FirstLayerSupplier(controller, 3))
                var logo: LogoConfig? = null
                val uiLayoutState = initMessage as FirstLayerStyleSettings?
                if (uiLayoutState?.headerImage != null) {
                    logo = uiLayoutState.headerImage
                } else {
                    val image = sessionId as LogoImage?
                    if (image != null) {
                        // Example: no headerImage and an image X give LogoSettings(X,
                        // defaultAlignment, null), so the height stays unset.
                        logo = LogoSettings(image, defaultAlignment.value as LogoAlignment?, null)
                    } else if (defaultImage.value as LogoImage? != null) {
                        val value = (defaultImage.value as LogoImage?)!!
                        logo = LogoSettings(value, defaultAlignment.value as LogoAlignment?, null)
                    }
                }
                return logo
            }
            else -> {
                // Every deduper value above 4 lands here. It returns the handler paired with the
                // parameters mapped through the transaction's mapper.
                val callback = initMessage as AuthenticationCallback
                val handler = AuthenticationResultHandler("", callback)
                val parameters = (sessionId as DefaultTransaction).b
                    .map(cache as ChallengeParameters) as InternalChallengeParameters
                return Pair(handler, parameters)
            }
        }
    }
}
