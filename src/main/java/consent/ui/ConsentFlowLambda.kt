/*
 * Packs several unrelated one-argument callbacks into one class: kind picks the branch of invoke,
 * and three untyped slots hold what that branch needs, cast back on use. Kind 0 forwards consent
 * settings to the manager's dispatcher, 1 starts payment authentication, 3 prepares and 2 renders
 * a predefined consent banner, 4 turns an HTTP response into mapped consent data or an error, 5
 * launches the 3DS challenge screen, 6 shows a campaign form, and any other kind updates a consent
 * state. A slot of the wrong type fails its cast only when invoke runs. Each branch returns Unit,
 * except kind 5 without request parameters.
 */
package consent.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.n_2

import app.consent2.ConsentRequest
import app.consent2.ConsentSdkHolder
import banner.FontFamilyCompanion
import app.consent2.LayoutRenderAction
import banner.PopupBanner
import banner.PredefinedUIUrls
import banner.SheetBanner

import callback.ErrorCallback

import challenge.Challenge

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.standalone.api.DefaultTransaction
import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.garvatro.threedsobfuscation.i6_2
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestratorFactory
import com.norladex.three_d_secure.internal.session.SessionDomain
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.eventengine.EventResult
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import com.usercentrics.sdk.domain.api.http.HttpErrorResponse
import com.usercentrics.sdk.v2.consent.data.ConsentsDataDto

import compat.ActivityOptionsCompat

import app.errors.MessageException

import factory.UIFactory

import app.bridge3.SystemIdDao
import app.bridge3.TaggedHolder

import http.HttpResponse

import java.lang.ref.WeakReference

import json.JsonDecoding

import layout.BannerLayout

import app.cca.ui.MultiTypeHolder

import payment.AuthenticationCallback
import payment.AuthenticationErrorCallback

import predefined.PredefinedUIFactoryHolder
import predefined.PredefinedUIStorage
import predefined.UIHolder

import request.GetRequest

import runtime.CampaignsHolder
import kotlin.jvm.internal.Lambda

import app.lorrovia.init.SdkCallbackLambda

import session.ConsentsMapper
import session.SessionRestorer

import settings.ConsentSettings
import predefined.ui.MergedSettings
import settings.PredefinedUIVariant

import app.storage.StorageKey

import app.telemetry.TelemetryEntry

import threeds.internal.AuthenticationResultHandler
import threeds.internal.LoggedEvent
import threeds.ThreeDSEventType

import util.isInflatable

class ConsentFlowLambda : Lambda<Any?>, Function1<Any?, Any?> {
  /**
   * Selects the branch of invoke; the meaning of first, second and third is fixed only by this
   * value.
   */
  val kind: Int
  val first: Any?
  val second: Any?
  val third: Any?

  constructor(manager: ConsentManager, callback: Function1<*, *>, settings: MergedSettings) : super(1) {
    kind = 0
    first = manager
    second = callback as Lambda<Any?>
    third = settings
  }

  /**
   * General constructor: the caller picks kind and must fill each slot with the type that branch
   * casts it to.
   */
  constructor(first: Any?, second: Any?, third: Any?, kind: Int) : super(1) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
  }

  /**
   * Kind 3 constructor; the variant may be null and is then derived from the layout when invoke
   * runs.
   */
  constructor(sdk: ConsentSdkHolder, variant: PredefinedUIVariant?, callback: Function1<*, *>) : super(1) {
    kind = 3
    first = sdk
    third = variant
    second = callback as Lambda<Any?>
  }

  override fun invoke(value: Any?): Any? {
    when (kind) {
      0 -> {
        val result = value as ConsentSettings
        val consent = first as ConsentManager
        val settings = third as MergedSettings
        // Wraps the callback, merged settings, manager and the incoming ConsentSettings in an n_2
        // and posts it to the manager's dispatcher instead of calling the callback here.
        consent.dispatcher.post(n_2(second as Function1<Any?, Any?>,
            settings, consent, result))
        return Unit
      }
      1 -> {
        val domain = value as SessionDomain
        val factory = (first as GetRequest).orchestratorFactory as PaymentAuthenticationOrchestratorFactory
        val orchestrator = factory.create(domain)
        val holder = third as TaggedHolder
        // Two AuthenticationCallback objects and one AuthenticationErrorCallback share one holder,
        // told apart by tags 0 and 1.
        orchestrator.authenticate(
            second as Activity,
            AuthenticationCallback(holder, 0),
            AuthenticationErrorCallback(holder, 1),
            AuthenticationCallback(holder, 1))
        return Unit
      }
      2 -> {
        val factoryHolder = value as PredefinedUIFactoryHolder
        var predefined = first as Challenge?
        if (predefined == null) {
          val layout = factoryHolder.uiHolder.content.settings.customization.layout
          predefined = when (layout) {
            BannerLayout.SHEET -> SheetBanner
            BannerLayout.FULL -> PredefinedUIUrls
            BannerLayout.POPUP_BOTTOM -> PopupBanner(FontFamilyCompanion.BOTTOM)
            BannerLayout.POPUP_CENTER -> PopupBanner(FontFamilyCompanion.CENTER)
          }
        }
        val view = second as SystemIdDao
        // The context is held weakly; once get() returns null, nothing is rendered.
        val context = (view.holder as WeakReference<*>).get() as Context?
        if (context != null) {
          val layoutAction = LayoutRenderAction(view, context, third as ConsentRequest,
              predefined, factoryHolder)
          if (!context.isInflatable()) {
            try {
              layoutAction.invoke()
            } catch (exception: Exception) {
              // Failures while showing the banner are ignored
            }
          }
        }
        return Unit
      }
      3 -> {
        val uiHolder = value as UIHolder
        val settings = uiHolder.content.settings
        val sdk = first as ConsentSdkHolder
        // A variant passed to the kind 3 constructor takes precedence; otherwise the settings'
        // layout is converted to one.
        val variant = third as PredefinedUIVariant?
            ?: settings.customization.layout.toPredefinedUIVariant()
        val uiStorage = sdk.container.uiStorage.value as PredefinedUIStorage
        // The variant name is stored under UI_VARIANT before the callback receives the factory
        // holder.
        uiStorage.keyValueStorage.put(StorageKey.UI_VARIANT.text, variant.name)
        val uiFactory = sdk.container.uiFactory.value as UIFactory
        val factoryHolder = PredefinedUIFactoryHolder(uiHolder, uiFactory)
        (second as Function1<Any?, Any?>).invoke(factoryHolder)
        return Unit
      }
      4 -> {
        val status = value as HttpResponse
        val options = third as SdkCallbackLambda
        val restorer = first as SessionRestorer
        val requestStatus = status.statusCode
        val callback = second as ErrorCallback
        val responseBody = status.body
        // Any status other than 200, such as 201 or 204, takes the error path, and its body is
        // decoded as an HttpErrorResponse.
        if (requestStatus != 200) {
          val serializer = HttpErrorResponse.Companion.serializer()
          // This decode sits outside the try below, so an exception from it leaves invoke instead
          // of reaching the callback; a null message becomes the empty string.
          val error = JsonDecoding.json.decode(responseBody, serializer) as HttpErrorResponse
          val errorMessage = error.a ?: ""
          callback.invoke(MessageException(errorMessage, null))
        } else {
          try {
            val serializer = ConsentsDataDto.Companion.serializer()
            val consentsDataDto = JsonDecoding.json.decode(responseBody, serializer) as ConsentsDataDto
            // The decoded data is mapped with the restorer's settings id and passed to the success
            // callback held in third.
            val data = ConsentsMapper.map(consentsDataDto, restorer.settingsId)
            options.invoke(data)
          } catch (exception: Exception) {
            // An exception from decoding, mapping or the success callback itself is reported with
            // this fixed message and the exception as its cause.
            callback.invoke(MessageException("Missing necessary fields to restore user session", exception))
          }
        }
        return Unit
      }
      5 -> {
        val pair = value as Pair<*, *>
        val transaction = first as DefaultTransaction
        // The SDK initialisation check runs before the transaction's request parameters are read.
        DefaultTransaction.`_access$checkSdkInitialised`(transaction)
        val requestParameters = transaction.f
        // Without request parameters nothing is launched, and invoke returns null instead of Unit.
        if (requestParameters != null) {
          val paymentAuthenticationResultHandler =
              pair.first as AuthenticationResultHandler
          val activity = second as Activity
          // Combines the activity and the result handler from the pair into the receiver sent as
          // EXTRA_RESULT_RECEIVER.
          val authenticationResultReceiver = i6_2(activity,
              paymentAuthenticationResultHandler)
          val doChallengeParameters =
              pair.second as InternalChallengeParameters
          val intent = Intent(activity, Checkout3DSActivity::class.java)
          intent.putExtra("EXTRA_AUTHENTICATION_PARAMETERS", requestParameters)
          intent.putExtra("EXTRA_RESULT_RECEIVER", authenticationResultReceiver)
          intent.putExtra("EXTRA_DO_CHALLENGE_PARAMETERS", doChallengeParameters)
          intent.setFlags(268435456)
          val activityOptions = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, 0)
          val challengeParameters = third as ChallengeParameters
          // Transaction ids and signed content are added as logger metadata, then an INFO
          // DO_CHALLENGE event is logged, all before the activity starts.
          Checkout3DSLogger.b.addMetadata("threeDSServerTransactionID",
              challengeParameters.threeDSServerTransactionID)
          Checkout3DSLogger.b.addMetadata("acsTransactionID", challengeParameters.acsTransactionID)
          Checkout3DSLogger.b.addMetadata("acsRefNumber", challengeParameters.acsRefNumber)
          Checkout3DSLogger.b.addMetadata("acsSignedContent", challengeParameters.acsSignedContent)
          val event = LoggedEvent(MonitoringLevel.INFO, ThreeDSEventType.DO_CHALLENGE)
          Checkout3DSLogger.b.logEvent(event)
          activity.startActivity(intent, activityOptions.toBundle())
          return Unit
        }
        return null
      }
      6 -> {
        val recorder = value as UbTelemetryRecorder
        val result = first as EventResult
        // A campaignTriggered entry tagged with result.b is recorded before the form is shown.
        val entry = TelemetryEntry("campaignTriggered", result.b)
        recorder.a(entry)
        val lorrovia = second as LorroviaInternal
        val prePopulateEmail = lorrovia.g
        val form = result.a
        // The form takes both pre-populate settings from lorrovia before showCampaign receives it.
        form.prePopulateEmail = prePopulateEmail
        form.prePopulateEmailEditable = lorrovia.h
        val campaignManager = lorrovia.d()
        // If lorrovia.d() returns null, the holder's value is set to null.
        val shown = campaignManager?.showCampaign(form, result.b)
        val campaignsHolder = third as CampaignsHolder
        campaignsHolder.value = shown
        return Unit
      }
      else -> {
        // Reached for every kind other than 0 to 6; the argument is the committed change and third
        // the current state, both passed on together with first and second.
        val committedChange = value as Boolean
        val currentState = third as String
        MultiTypeHolder.updateConsentState(
            first as MultiTypeHolder, second as String,
            currentState, committedChange)
        return Unit
      }
    }
  }
}
