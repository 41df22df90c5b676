/*
 * Runs one of 29 small jobs chosen by an integer kind, each on two captured values, and returns
 * that job's result. The jobs build Android feedback-form views, create a platform SDK and point
 * its endpoint service, open a database, forward consent and callback results, and do 3-D Secure
 * work: deriving ECDH keys, encrypting and decrypting JWE, encrypting RSA JWTs, parsing JSON and
 * decoding X.509 chains. The kind, first and second values are fixed at construction, so each
 * instance always runs the same branch. Every branch casts first and second to the types it
 * expects; a wrong pairing fails with ClassCastException when invoke is called.
 */
package app.dispatch3

import android.app.Application
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.work.j0_2
import app.compat.ContextDrawables
import consent.ui.ConsentManager
import app.consent2.ConsentSdkHolder
import app.consent2.HttpClientConfig
import app.consent2.SdkEnvironment
import app.datastore.DataStoreDelegate
import app.errors.MessageException
import app.errors.WrappedException
import app.picker.PickerView
import app.rating.HeaderFieldView
import app.rating.MoodFieldView
import app.rating.ParagraphFieldView
import app.rating.PickerFieldView
import app.rating.RadioFieldView
import app.rating.ScreenshotView
import app.lorrovia.init.DimenResources
import app.lorrovia.init.IdResources
import app.lorrovia.init.LayoutResources
import app.lorrovia.init.RequestOptions
import app.lorrovia.init.SdkLogger
import bannerids.ResIds
import bannerviews.BannerContainer
import com.garvatro.threeds.data.acs.AcsYesNoIndicator
import com.garvatro.threeds.domain.model.NativeChallengeCompleteRequest
import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.garvatro.threeds.sessions.data.model.AcsSignedContent
import com.garvatro.threeds.standalone.api.DefaultTransaction
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.facebook.imagepipeline.producers.s_2
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.DirectDecrypter
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jose.util.Base64
import com.nimbusds.jwt.EncryptedJWT
import com.nimbusds.jwt.JWTClaimsSet
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.repository.EndpointService
import com.garsatia.core.repository.EnvironmentManager
import com.garsatia.core.util.LogUtils
import com.lorrovia.sdk.ubform.sdk.field.model.HeaderModel
import com.lorrovia.sdk.ubform.sdk.field.model.MoodModel
import com.lorrovia.sdk.ubform.sdk.field.model.PickerModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.Option
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.ui.components.e_2
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import consentstorage.ConsentsService
import consentstorage.SaveConsentsBlock
import coroutinescope.CoroutineLauncher
import coroutinescope.GlobalCoroutineScope
import sqldelight.SqlDriver
import databaseapi.Database
import dispatchers.IoDispatcher
import drawlisteners.MoodPreDrawListener
import ecdh.DecryptionContext
import executors.CallbackExecutor
import fieldviews.TextAreaFieldView
import kotlin.jvm.internal.Lambda
import predefined.ui.PredefinedUiItem
import presenters.HeaderPresenter
import feedback.lorrovia.MoodPresenter
import presenters.PickerPresenter
import readycallbacks.ReadyStatusCallback
import sdkkeys.SdkKeyPair
import themeutils.FieldBackgrounds
import threeds.internal.AcsSecurityConfig
import threeds.internal.AcsSignedContentVerifier
import threeds.internal.Aes128CbcJweEncrypter
import threeds.internal.AesGcmEncrypter
import threeds.internal.AuthenticationComplete
import threeds.internal.DeviceInfoCollector
import threeds.internal.DirectJweEncrypter
import threeds.internal.EcdhKeyDerivation
import threeds.internal.JweEncryptor
import threeds.internal.LogTransactionReadyLambda
import threeds.internal.RsaChannelEncryptor
import threeds.internal.SdkErrorCode
import threeds.internal.SdkException
import threeds.internal.ServiceComponents
import uitheme.Theme
import java.io.ByteArrayInputStream
import java.security.Provider
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import java.util.Arrays
import javax.crypto.SecretKey

/**
 * Shared function object: [kind] selects which body [invoke] runs on the two captured values.
 */
class CaseDispatcher(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Takes its arguments in reverse order and ignores the Boolean, so a call like (ctx, name, 0,
     * true) builds the same object as (0, name, ctx).
     */
    constructor(second: Any?, first: Any?, kind: Int, unused: Boolean) : this(kind, first, second)

    /**
     * The cast of unchecked generic lists and function types in several branches needs this
     * suppression; the casts are still checked only against the raw type, so a wrong element type
     * fails later, at use.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind outside 0 to 28, including negatives, falls through to the certificate branch
        // at the end rather than failing.
        return when (kind) {
            // Opens a SharedPreferences file named by second in mode 0, which is
            // Context.MODE_PRIVATE.
            0 -> {
                (first as Context).getSharedPreferences(second as String, 0)
            }
            // The file name passed on is the delegate's name with a fixed suffix, so a delegate
            // named "settings" gives "settings.preferences_pb".
            1 -> {
                val context = first as Context
                val name = (second as DataStoreDelegate).name
                j0_2.l(context, "$name.preferences_pb")
            }
            // The order matters: the new SDK is stored as the shared instance before the endpoint
            // base URL is set, so code reading the instance in between sees the old URL.
            2 -> {
                val application = first as Application
                val apiKey = second as String
                val sdk = GarsatiaSDK(application, apiKey)
                val log = LogUtils.Companion
                log.log("Created a nice $sdk")
                GarsatiaSDK.instance = sdk
                log.log("Instance is now a ${GarsatiaSDK.instance}")
                val endpointService = EndpointService.Companion
                // The base URL is chosen from the API key alone, so two SDKs built with keys for
                // different environments point at different servers.
                endpointService.baseUrl = EnvironmentManager.getApiUrl(apiKey)
                log.log("GarsatiaSDK is pointing at ${endpointService.baseUrl}")
                sdk
            }
            // Keeps the row structure: a list of 3 rows of 2, 0 and 4 items gives 3 rows of 2, 0
            // and 4 components, all styled with the same theme.
            3 -> {
                (first as List<List<PredefinedUiItem>>).map { row ->
                    row.map { item -> e_2.Companion.b(item, second as Theme) }
                }
            }
            // Prefers a database opened through the driver's open helper; only when the helper or
            // the opened database is null does it return the fallback Database in second.
            4 -> {
                val openHelper = (first as SqlDriver).openHelper
                if (openHelper != null) {
                    val database = openHelper.openDatabase()
                    if (database != null) {
                        return database
                    }
                }
                second as Database
            }
            // Builds the title text of a header field from the presenter's model value, which must
            // be a String.
            5 -> {
                val context = first as Context
                val textView = TextView(context)
                val field = second as HeaderFieldView
                val headerModel = (field.fieldPresenter as HeaderPresenter).fieldModel as HeaderModel
                textView.setText(headerModel.fieldValue as String)
                // Size is the theme's title size times the field's scale, in sp by default; a
                // title size of 20 with scale 1.5 gives 30 sp.
                textView.setTextSize((field.theme.fonts.titleSize * field.titleScale).toFloat())
                textView.setTypeface(field.theme.typefaceRegular)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the other form views
                // here use the same pair.
                textView.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                textView.setLinkTextColor(field.colors.accent)
                textView.setTextColor(field.colors.title)
                // Text direction 5 is TEXT_DIRECTION_LOCALE, so the text runs in the direction of
                // the user's locale rather than its own characters.
                textView.setTextDirection(5)
                textView
            }
            // Builds the horizontal row that holds the mood options, left unclipped so children
            // may draw past its bounds.
            6 -> {
                val context = first as Context
                val linearLayout = LinearLayout(context)
                linearLayout.setClipChildren(false)
                linearLayout.setClipToPadding(false)
                val stringId = RequestOptions.ub_element_mood_select_rating
                val field = second as MoodFieldView
                val options = ((field.fieldPresenter as MoodPresenter).fieldModel as MoodModel).options
                // The accessibility description is formatted with the option count, so a model
                // with 5 options fills 5 into the string.
                linearLayout.setContentDescription(context.getString(stringId, options.size))
                // Gravity 17 is CENTER, so the mood items sit in the middle of the row.
                linearLayout.setGravity(17)
                linearLayout.setId(IdResources.ub_element_mood)
                linearLayout.setFocusable(true)
                linearLayout.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                linearLayout.setOrientation(0)
                val dimensionPixelSize = linearLayout.getResources()
                    .getDimensionPixelSize(DimenResources.ub_element_padding)
                linearLayout.setPadding(0, dimensionPixelSize, 0, dimensionPixelSize)
                val viewTreeObserver = linearLayout.getViewTreeObserver()
                val moodItemSize = MoodFieldView.moodItemSize(field)
                // Sizing of the mood items is left to the pre-draw listener, which gets the item
                // size computed from the field before the first draw.
                viewTreeObserver.addOnPreDrawListener(MoodPreDrawListener(linearLayout, moodItemSize))
                linearLayout
            }
            // Builds a scrollable paragraph text view; the text itself is not set here, only its
            // styling and movement method.
            7 -> {
                val context = first as Context
                val instance = TextView(context)
                val handle = second as ParagraphFieldView
                instance.setTypeface(handle.theme.typefaceRegular)
                instance.setTextSize(handle.theme.fonts.textSize.toFloat())
                instance.setLinkTextColor(handle.colors.accent)
                instance.setTextColor(handle.colors.text)
                instance.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                instance.setMovementMethod(ScrollingMovementMethod())
                instance.setTextDirection(5)
                instance
            }
            // Builds the picker for a picker field, styled from the field's theme and colors and
            // filled by the field's adapter.
            8 -> {
                val pickerField = second as PickerFieldView
                val presenter = pickerField.fieldPresenter as PickerPresenter
                val context = first as Context
                val pickerView = PickerView(context, presenter)
                val paramsLinear = LinearLayout.LayoutParams(-1, -2)
                val padding = pickerView.getResources()
                    .getDimensionPixelOffset(DimenResources.ub_element_picker_padding)
                pickerView.setPadding(padding, padding, padding, padding)
                pickerView.setLayoutParams(paramsLinear)
                val pickerModel = (pickerField.fieldPresenter as PickerPresenter).fieldModel as PickerModel
                val selected = pickerModel.l
                // Hint shows the title of the selected option, else the empty value
                var hint: String? = null
                // Looks for the first option whose b equals the selected value; with no selection,
                // or no match, the loop leaves hint null.
                if (selected != null) {
                    for (item in pickerModel.options) {
                        val option = item as Option
                        if (option.b == selected) {
                            hint = option.title
                            break
                        }
                    }
                }
                // Falls back to the model's empty value, and to "Select" when that is null too; a
                // model whose selection matches no option shows the empty value.
                if (hint == null) {
                    hint = pickerModel.emptyValue ?: "Select"
                }
                pickerView.setHint(hint)
                pickerView.setBackground(FieldBackgrounds.create(pickerField.theme, context))
                // The offset comes from a dimension resource, so the drop-down opens that many
                // pixels below the picker.
                pickerView.setDropDownVerticalOffset(
                    pickerView.getResources()
                        .getDimensionPixelOffset(DimenResources.ub_element_picker_dropdown_offset)
                )
                pickerView.setTypeface(pickerField.theme.typefaceRegular)
                val card = pickerField.colors.card
                pickerView.setDropDownBackgroundDrawable(ColorDrawable(card))
                pickerView.setTextColor(pickerField.colors.text)
                pickerView.setHintTextColor(pickerField.colors.hint)
                pickerView.setAdapter(PickerFieldView.createAdapter(pickerField))
                pickerView
            }
            // The field itself listens for checked changes, so selecting a radio button reports
            // straight to it.
            9 -> {
                val radioGroup = RadioGroup(first as Context)
                radioGroup.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                radioGroup.setOnCheckedChangeListener(second as RadioFieldView)
                radioGroup
            }
            // Passing false inflates with the screenshot view's layout params but does not attach
            // the result to it.
            10 -> {
                LayoutInflater.from(first as Context)
                    .inflate(LayoutResources.ub_field_screenshot, second as ScreenshotView, false)
            }
            // Builds the multi-line text input with the accent color used for its cursor.
            11 -> {
                val context = first as Context
                val editText = EditText(context)
                editText.setLayoutParams(LinearLayout.LayoutParams(-1, -2))
                val dimensionPixelSize = context.getResources()
                    .getDimensionPixelSize(DimenResources.ub_element_text_area_text_padding)
                editText.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize)
                val callback = second as TextAreaFieldView
                editText.setHintTextColor(callback.colors.hint)
                editText.setTextColor(callback.colors.text)
                val sdkInt = Build.VERSION.SDK_INT
                val colorAccent = callback.colors.accent
                val drawable = GradientDrawable()
                drawable.setShape(GradientDrawable.RECTANGLE)
                // The cursor is 2 dp wide, converted to pixels by screen density: at density 3.0
                // it is 6 px; height 0 lets the text view size it.
                val cursorWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2f,
                    context.getResources().getDisplayMetrics()
                ).toInt()
                drawable.setSize(cursorWidth, 0)
                drawable.setColor(colorAccent)
                // API 29 and above have a public setter for the cursor drawable; older levels go
                // through TextView's private fields below.
                if (sdkInt >= 29) {
                    editText.setTextCursorDrawable(drawable)
                } else {
                    // Older platforms only allow tinting the cursor through private fields
                    try {
                        // Reads the cursor resource id from the text view, loads that drawable,
                        // tints it with the accent and writes it into the editor as a two-element
                        // array of the same drawable.
                        val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                        mCursorDrawableRes.setAccessible(true)
                        val resId = mCursorDrawableRes.getInt(editText)
                        val mEditor = TextView::class.java.getDeclaredField("mEditor")
                        mEditor.setAccessible(true)
                        val editor = mEditor.get(editText)
                        val drawableLeft = ContextDrawables.getDrawable(editText.getContext(), resId)
                        drawableLeft?.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN)
                        val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
                        mCursorDrawable.setAccessible(true)
                        mCursorDrawable.set(editor, arrayOf<Drawable?>(drawableLeft, drawableLeft))
                    } catch (e: Exception) {
                        // Any failure in the reflection path is only logged, so the field keeps
                        // its default cursor and building the view still succeeds.
                        SdkLogger.instance.logInfo("Reflection error while tinting a text cursor")
                    }
                }
                editText.setBackground(FieldBackgrounds.create(callback.theme, context))
                // Gravity 16 is CENTER_VERTICAL, so the hint and text sit in the vertical middle
                // of the field.
                editText.setGravity(16)
                editText.setTextSize(callback.theme.fonts.textSize.toFloat())
                editText.setTypeface(callback.theme.typefaceRegular)
                editText
            }
            // Passes second to the config's callback; when the callback is null nothing happens
            // and Unit is still returned.
            12 -> {
                (first as HttpClientConfig).callback?.invoke(second)
                Unit
            }
            // The warning is logged only when an application already exists; initialization then
            // runs either way with the options and context.
            13 -> {
                SdkEnvironment.application()?.logger()?.warn(
                    "Initialize is being invoked more than once, make sure this is the intended behaviour.",
                    null
                )
                SdkEnvironment.initialize(second as UsercentricsOptions, first as Context)
                Unit
            }
            // Wraps the throwable twice, first with an empty message and then in WrappedException,
            // before handing it to the callback in first.
            14 -> {
                val messageException = MessageException("", second as Throwable)
                val wrapped = WrappedException(messageException)
                (first as Function1<Any?, Any?>).invoke(wrapped)
                Unit
            }
            // Logs success, reads the holder's current ready status and hands it to the callback,
            // so the callback sees the state right after the session was cleared.
            15 -> {
                val holder = first as ConsentSdkHolder
                holder.application.logger().debug(null, "Clear User Session finished with success")
                val status = holder.readyStatus()
                (second as ReadyStatusCallback).invoke(status)
                Unit
            }
            // Forwards the TCF data to the callback in first.
            16 -> {
                (first as Function1<Any?, Any?>).invoke(second as TCFData)
                Unit
            }
            // The callback is not called here; it is wrapped and posted to the manager's executor,
            // so it runs wherever that executor runs it.
            17 -> {
                val manager = first as ConsentManager
                val callbackWrapper = androidx.fragment.app.q_2(second as Function1<Any?, Any?>, 19)
                (manager.executor as CallbackExecutor).execute(callbackWrapper)
                Unit
            }
            // Builds a save block for the consent data and hands it to the service's dispatcher,
            // so saving happens when the dispatcher runs it.
            18 -> {
                val service = first as ConsentsService
                val block = SaveConsentsBlock(service, second as SaveConsentsData, null)
                service.dispatcher.dispatch(block)
                Unit
            }
            // The id makes the scroll container findable by that resource id; the orientation
            // value 1 set on the banner container is VERTICAL.
            19 -> {
                val nestedScrollView = NestedScrollView(first as androidx.appcompat.view.b_2)
                nestedScrollView.setId(ResIds.ucBannerFirstLayerScrollContainer)
                (second as BannerContainer).setOrientation(1)
                // fillViewport stretches the scroll view's child to at least the visible height
                // when the content is shorter.
                nestedScrollView.setFillViewport(true)
                nestedScrollView
            }
            // Hands the authentication result to the activity that started the challenge.
            20 -> {
                val result = (second as AuthenticationComplete).result
                (first as Checkout3DSActivity).onProcessingComplete(result)
                Unit
            }
            // Builds the transaction's channel data from the string in second with a fresh key
            // mapper on each call.
            21 -> {
                val keyMapper = KeyMapper()
                (first as DefaultTransaction).buildChannelData(second as String, keyMapper)
            }
            // Maps the nullable whitelisting flag to the ACS yes or no indicator, keeping null as
            // null instead of choosing a default.
            22 -> {
                when ((first as NativeChallengeCompleteRequest).whitelistingDataEntry) {
                    true -> AcsYesNoIndicator.YES
                    false -> AcsYesNoIndicator.NO
                    null -> null
                }
            }
            // Only the encryption method is read from the JWE header; the key pair, provider, peer
            // public key and party-V info come from the decryption context.
            23 -> {
                // Derives the content key by ECDH and decrypts the JWE with it
                val jweObject = second as JWEObject
                val encryptionMethod = jweObject.header.encryptionMethod
                val decryptionContext = first as DecryptionContext
                val keyPair = decryptionContext.keyPair as SdkKeyPair
                // The derived key length follows the method, so A128GCM asks for 128 bits and
                // A128CBC_HS256 for 256.
                val cekBitLength = encryptionMethod.cekBitLength()
                val provider = decryptionContext.provider as Provider
                val publicKey = decryptionContext.publicKey as ECPublicKey
                val partyVInfo = decryptionContext.partyVInfo as String
                val errorCode = SdkErrorCode.KEY_DERIVATION
                val derivation = EcdhKeyDerivation(publicKey, keyPair, provider, partyVInfo, cekBitLength)
                // Any failure in key derivation is rethrown as an SdkException with the
                // KEY_DERIVATION code and the original as cause.
                val derived = try {
                    derivation.invoke()
                } catch (e: Exception) {
                    throw SdkException(errorCode, null, e, 2)
                }
                var encoded = (derived as SecretKey).encoded
                // For A128GCM only the last 16 bytes of the derived key are kept: a 32-byte key
                // keeps bytes 16 to 31, and a 16-byte key is kept whole.
                if (encryptionMethod == EncryptionMethod.A128GCM) {
                    encoded = Arrays.copyOfRange(encoded, encoded.size - 16, encoded.size)
                }
                val decrypter = DirectDecrypter(encoded)
                // The decrypter uses the same JCA provider as the key derivation.
                decrypter.jcaContext.provider = decryptionContext.provider as Provider
                jweObject.decrypt(decrypter)
                // Decryption throws if the key does not match the JWE; on success the plaintext
                // payload is returned as a string.
                jweObject.payload.toString()
            }
            // Encrypts the string in second for the other party with a key derived by ECDH from
            // the encryptor's keys, returning compact JWE text.
            24 -> {
                val encryptor = first as JweEncryptor
                val encryptionMethod = encryptor.encryptionMethod
                val errorCode = SdkErrorCode.KEY_DERIVATION
                val derivation = EcdhKeyDerivation(
                    encryptor.publicKey,
                    encryptor.keyPair,
                    encryptor.provider,
                    encryptor.partyVInfo,
                    encryptionMethod.cekBitLength()
                )
                val derived = try {
                    derivation.invoke()
                } catch (e: Exception) {
                    throw SdkException(errorCode, null, e, 2)
                }
                val key = derived as SecretKey
                // Variant 0 picks an encrypter by method: CBC for A128CBC_HS256, GCM with the
                // encryptor's counter for A128GCM, and anything else throws; every other variant
                // uses the direct encrypter.
                val jweEncrypter = when (encryptor.variant) {
                    0 -> {
                        val method = encryptor.encryptionMethod
                        val provider = encryptor.provider
                        if (method == EncryptionMethod.A128CBC_HS256) {
                            Aes128CbcJweEncrypter(key, provider)
                        } else if (method == EncryptionMethod.A128GCM) {
                            AesGcmEncrypter(key, provider, encryptor.counter)
                        } else {
                            throw s_2(8, "Unsupported JWE encryption method $method", null)
                        }
                    }
                    else -> DirectJweEncrypter(key, encryptor.provider)
                }
                // The header carries the ephemeral public key and key id only when they are set; a
                // null one is left out of the header entirely.
                val builder = JWEHeader.Builder(encryptor.algorithm, encryptionMethod)
                val ephemeralPublicKey = encryptor.ephemeralPublicKey
                if (ephemeralPublicKey != null) {
                    builder.ephemeralPublicKey(ephemeralPublicKey)
                }
                val keyId = encryptor.keyId
                if (keyId != null) {
                    builder.keyID(keyId)
                }
                val header = builder.build()
                val jweObject = JWEObject(header, Payload(second as String))
                // Encryption happens before serialize, since a JWE object can only be serialized
                // once encrypted.
                jweObject.encrypt(jweEncrypter)
                jweObject.serialize()
            }
            // Creates a device info collector from the payload of the service components and the
            // context.
            25 -> {
                val payload = (second as ServiceComponents).deviceInfoPayload.value
                DeviceInfoCollector(payload, first as Context)
            }
            // Parses the JSON in second into ACS signed content with the verifier's Gson, through
            // the instrumentation wrapper.
            26 -> {
                val gson = (first as AcsSignedContentVerifier).gson
                GsonInstrumentation.fromJson(gson, second as String, AcsSignedContent::class.java) as AcsSignedContent
            }
            // The claims text must be a JSON object; JWTClaimsSet.parse throws a ParseException
            // otherwise, before anything is encrypted.
            27 -> {
                val claims = JWTClaimsSet.parse(second as String)
                // The header fixes RSA-OAEP-256 key wrapping with A128CBC-HS256 content
                // encryption, whatever the receiver's key size.
                val header = JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256)
                val channelEncryptor = first as RsaChannelEncryptor
                val rsaEncrypter = RSAEncrypter(channelEncryptor.publicKey)
                // Encryption runs through the channel encryptor's own JCA provider rather than the
                // platform default.
                rsaEncrypter.jcaContext.provider = channelEncryptor.provider
                val jwt: JWEObject = EncryptedJWT(header, claims)
                jwt.encrypt(rsaEncrypter)
                jwt.serialize()
            }
            // Launches the transaction-ready work on the global scope with the IO dispatcher and
            // returns what the launch call returns, so invoke does not wait for it.
            28 -> {
                val transaction = first as DefaultTransaction
                val service = second as ServiceComponents
                CoroutineLauncher.launch(
                    GlobalCoroutineScope.INSTANCE,
                    IoDispatcher.INSTANCE,
                    null,
                    LogTransactionReadyLambda(transaction, service, null),
                    2
                )
            }
            else -> {
                // The factory comes from the config's provider, so a provider without X.509
                // support makes getInstance throw.
                val factory = CertificateFactory.getInstance("X.509", (first as AcsSecurityConfig).provider)
                (second as List<Base64>).map { base64 ->
                    val bytes = base64.decode()
                    // Each Base64 entry is decoded to certificate bytes and parsed in order, and
                    // use closes each stream; an empty list gives an empty list, and one bad entry
                    // throws for the whole chain.
                    ByteArrayInputStream(bytes).use { stream ->
                        factory.generateCertificate(stream) as X509Certificate
                    }
                }
            }
        }
    }
}
