/*
 * Puts many unrelated zero-argument actions behind one Function0. The delay value selects the
 * branch, and listener is cast to the type that branch needs, so a mismatched pair throws
 * ClassCastException when invoked. Some branches return a looked-up value, such as a view,
 * dimension, string array, snapshot, URL or id; the others run a side effect and return Unit. Any
 * delay outside 0 to 18 runs listener as a TaskRunner.
 */
package app.consent2

import actions.DeferredAction
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.accessibility.CheckboxView
import app.accessibility.StarRatingBar
import app.lorrovia.init.DimenResources
import app.lorrovia.init.StringIds
import callbacks.DeferredCallback
import colorpicker.ColorPickerView
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.garvatro.threeds.sec.PackageUpdateBroadcastReceiver
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.lorrovia.sdk.ubform.screenshot.annotation.view.UbAnnotationCanvasView
import com.usercentrics.sdk.UpdatedConsentPayload
import com.usercentrics.sdk.ui.components.UCTextView
import events.ConsentUpdateDispatcher
import firstlayer.FirstLayerView
import handles.SessionHandle
import links.LinkItemView
import playstore.PlayStoreDialogFragment
import requests.GetRequest
import results.ResultHolder
import sessions.SessionHolder
import tasks.TaskRunner
import threeds.internal.ChallengeConfig
import threeds.internal.WrappedRuntimeException2
import uiresources.ResDimens
import uiresources.ResIds
import java.net.HttpURLConnection
import java.util.UUID

public class ViewAccessor(
    public val listener: Any?,
    public val delay: Int
) : bt.q_2(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (delay) {
            0 -> {
                ConsentUpdateDispatcher.dispatch(listener as UpdatedConsentPayload)
                return Unit
            }
            // findViewById returns null when no such child exists, hence the nullable result.
            1 -> return (listener as LinkItemView).findViewById<View>(ResIds.ucLinkText) as UCTextView?
            2 -> return (listener as SessionHolder).state.snapshot()
            // requireArguments throws IllegalStateException when the fragment has no arguments. A
            // missing key reads as false.
            3 -> return (listener as PlayStoreDialogFragment).requireArguments().getBoolean("is PlayStore available")
            4 -> return ((listener as GetRequest).lazyResult.value as ResultHolder).build()
            // Reading the lazy value computes the result on the first call only; later calls build
            // from that cached holder.
            5 -> return (listener as FirstLayerView).resources.getDimensionPixelOffset(ResDimens.ucFirstLayerCardsVerticalMargin)
            6 -> {
                val layout = androidx.appcompat.widget.g1_2(listener as ContextThemeWrapper)
                layout.setOrientation(1)
                return layout
            }
            7 -> return (listener as ChallengeRequest).getThreeDsRequestorAppURL()
            8 -> {
                // Reuses the stored SDK app id, otherwise creates a new one and tries to store it.
                val challengeConfig = listener as ChallengeConfig
                val storedConfig = challengeConfig.config
                var uuid: UUID?
                if (storedConfig != null) {
                    val storedId = storedConfig.readSdkAppId()
                    // Stored text that is not a valid UUID makes UUID.fromString throw
                    // IllegalArgumentException, which is not caught here.
                    uuid = if (storedId != null) UUID.fromString(storedId) else null
                    if (uuid != null) {
                        return uuid
                    }
                }
                val newId = UUID.randomUUID()
                val targetConfig = challengeConfig.config
                if (targetConfig != null) {
                    val value = newId.toString()
                    // A storage failure is only logged and the new id is still returned. With no
                    // config or a failed store, a later call may produce a different id.
                    try {
                        targetConfig.credentialPreferences.store(value)
                    } catch (e: WrappedRuntimeException2) {
                        Checkout3DSLogger.c(e, "Exception storing value with key: SDK_APP_ID_KEY")
                    }
                }
                return newId
            }
            9 -> {
                listener as PackageUpdateBroadcastReceiver
                // Returns PRODUCTION whatever the receiver holds; the cast only checks the
                // listener's type.
                return Environment.PRODUCTION
            }
            10 -> return (listener as com.garvatro.threeds.standalone.a_2).invoke() as StandaloneResult
            11 -> {
                (listener as DeferredAction).invoke()
                return Unit
            }
            12 -> {
                (listener as DeferredCallback).invoke()
                return Unit
            }
            13 -> {
                (listener as HttpURLConnection).disconnect()
                return Unit
            }
            14 -> return (listener as CheckboxView).resources.getDimensionPixelSize(DimenResources.ub_element_checkbox_icon_padding)
            15 -> return (listener as StarRatingBar).resources.getStringArray(StringIds.ub_element_mood_stars)
            16 -> {
                val view: View = listener as UbAnnotationCanvasView
                val margin = view.resources.getDimensionPixelSize(DimenResources.ub_trash_icon_margin)
                // Returns the icon size plus its margin. For example, a 24 px icon with an 8 px
                // margin gives 32.
                return view.resources.getDimensionPixelSize(DimenResources.ub_trash_icon_size) + margin
            }
            17 -> return (listener as ColorPickerView).resources.getDimensionPixelSize(DimenResources.ub_color_picker_padding)
            18 -> return (listener as SessionHandle).resolve()
            else -> {
                (listener as TaskRunner).run()
                return Unit
            }
        }
    }
}
