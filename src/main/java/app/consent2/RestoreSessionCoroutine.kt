/*
 * A coroutine body that restores a user session for a controller id, reporting through onSuccess
 * or onError. invokeSuspend checks its preconditions in order: settings and variant must be known,
 * the cross-device feature flag must be on, and the variant must not be CCPA. When the id matches
 * the one already restored on the holder, it reports success at once. Otherwise it prepares the
 * session, may queue a billing settings refresh, and queues a remote call. That call's success
 * path ends in a SessionRestoreCallback, which records the id on the holder.
 */
package app.consent2

import app.billing.BillingSettingsRefresher
import app.config.ConsentVariant
import app.consent.ConsentManager
import app.errors.SdkError
import app.lorrovia.init.RestoreSessionSuccessHandler
import consentsapi.ConsentsService
import remotetasks.RemoteCallTask
import runtime.SdkGuard
import app.lorrovia.init.SdkCallbackLambda

public class RestoreSessionCoroutine(
    public val holder: ConsentSdkHolder,
    public val onError: SdkCallbackLambda,
    public val controllerId: String,
    public val onSuccess: RestoreCallback,
    completion: qs.c_2?
) : ss.i_2(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Builds a fresh instance with the same captured arguments and the new completion. invoke runs
     * create and then invokeSuspend, so each launch works on its own copy.
     */
    override fun create(value: Any?, completion: qs.c_2): qs.c_2 {
        val onSuccess = this.onSuccess
        return RestoreSessionCoroutine(holder, onError, controllerId, onSuccess, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope, completion as qs.c_2) as RestoreSessionCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        SdkGuard.check()
        val services = holder.sharedServices
        val current = services.settingsState().current
        val usercentricsSettings = current?.settings
        val featureValue = usercentricsSettings?.C
        val variant = (services.consentManager.value as ConsentManager).variant
        val onError = this.onError
        // If either the feature flag or the variant is null, the outer else reports a default
        // SdkError.
        if (featureValue != null && variant != null) {
            if (!featureValue) {
                onError.invoke(
                    SdkError(
                        "The `Cross-Device Consent Sharing` feature is not enabled. Please contact the support team in order to enable this feature for your configuration.",
                        null,
                        0
                    )
                )
            } else if (variant == ConsentVariant.CCPA) {
                val name = variant.name
                val message = "The `restoreUserSession` feature is not supported for " + name + "."
                onError.invoke(SdkError(message, null, 0))
            } else {
                // A repeat restore for the id already recorded on the holder skips the network
                // entirely.
                val sameController = holder.restoredControllerId == controllerId
                val onSuccess = this.onSuccess
                if (sameController) {
                    onSuccess.invoke()
                } else {
                    holder.prepareSession()
                    // When ensureInitialized(true) returns false, a billing settings refresh is
                    // queued on the refresher's own executor before the restore continues.
                    if (!holder.storage.ensureInitialized(true)) {
                        val refresher = services.billingRefresher.value as BillingSettingsRefresher
                        refresher.dispatcher.executor.execute(androidx.fragment.app.q_2(refresher, 2))
                    }
                    val restorer = services.sessionRestorer()
                    val currentVariant = (services.consentManager.value as ConsentManager).variant
                    val id = controllerId
                    val callback = SessionRestoreCallback(holder, id, onSuccess)
                    val restoreSettings = restorer.settingsState.current?.settings
                    // Without settings in the restorer's state, the restore fails with a default
                    // SdkError and no request is sent.
                    if (restoreSettings == null) {
                        onError.invoke(SdkError())
                    } else {
                        // The remote call is queued on the remote's executor. Its outcome goes
                        // either to this success handler, which is given the
                        // SessionRestoreCallback, or to the failure lambda wrapping onError.
                        val success = RestoreSessionSuccessHandler(restorer, id, restoreSettings, currentVariant, callback)
                        val failure = SdkCallbackLambda(25, restorer, onError)
                        val consentsService = restorer.api as ConsentsService
                        val remote = consentsService.remote
                        remote.dispatcher.executor.execute(RemoteCallTask(remote, id, failure, success, 2))
                    }
                }
            }
        } else {
            onError.invoke(SdkError())
        }
        // Returns Unit without suspending, on every path.
        return Unit
    }
}
