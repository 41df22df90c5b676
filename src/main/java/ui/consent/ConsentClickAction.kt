/*
 * A single click listener class that runs one of five handlers, chosen by action, with target and
 * argument cast to the types that handler needs. The handlers are: forwarding a toggle entry's
 * settings id, opening an out-of-band challenge app URL, handling first-layer and second-layer
 * link clicks, and building and showing a language popup below the clicked view. A wrong action
 * and argument pairing fails at the casts with a ClassCastException.
 */
package ui.consent

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.CallbackAdapter
import browser.LinkOpener
import com.bumptech.glide.c_2
import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.OOBAppStatus
import com.garvatro.threeds.data.acs.OOBAppUrlIndicator
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.garvatro.threeds.data.acs.OOBContinue
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.google.android.material.datepicker.r_2
import com.google.gson.JsonObject
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import compat.ContextResources
import firstlayer.FirstLayerController
import firstlayer.LinkTypeMappings
import kotlin.jvm.internal.Intrinsics
import noop.NoOpLogger
import popup.LanguagePopup
import predefined.ui.Language
import predefined.ui.LanguageList
import predefined.ui.LinkInfo
import predefined.ui.LinkType
import strings.Strings
import support.ContextHolder
import support.JsonBuilder
import theme.Theme
import threeds.internal.NativeChallengeFragment
import threeds.internal.OutOfBandChallengeData
import uisdk.LoggerHolder
import uisdk.ResColors
import uisdk.ResIds
import java.lang.ref.WeakReference

// [action] selects which click handler this listener runs.
class ConsentClickAction(@JvmField val action: Int, @JvmField val target: Any?, @JvmField val argument: Any?) :
    View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                // target may be null, and then the click does nothing after the cast of argument.
                0 -> {
                    val entry = argument as ToggleEntry
                    (target as CallbackAdapter?)?.invoke(entry.settingsId)
                }
                1 -> {
                    val fragment = target as NativeChallengeFragment
                    val challengeData = argument as OutOfBandChallengeData
                    val url = challengeData.appUrl
                    val label = challengeData.appLabel
                    // Any exception while parsing the URL or starting the activity is caught, so a
                    // missing app does not crash the challenge screen.
                    try {
                        Checkout3DSLogger.f("Opening OOB app URL: " + url + " (Label: " + label + ")", null, null, 6)
                        // A null app URL gives an intent with no data URI, and that intent is
                        // still started.
                        val uri = if (url != null) Uri.parse(url) else null
                        val intent = Intent("android.intent.action.VIEW", uri)
                        intent.addFlags(268435456)
                        fragment.startActivity(intent)
                    } catch (e: Exception) {
                        Checkout3DSLogger.f(
                            Strings.concat("Failed to open OOB app URL: ", url, ", Error: ", e.message),
                            null, null, 6
                        )
                        // When the fragment has no challenge response, the failure is only logged
                        // and nothing is submitted.
                        val response = fragment.challengeResponse
                        if (response != null) {
                            // The failure payload reports the URL as unsupported by the device,
                            // the app status as failed, version "2.0" and automatic completion,
                            // and it is submitted as a challenge option so the flow can go on.
                            val builder = JsonBuilder(20)
                            val indicator = OOBAppUrlIndicator.NOT_SUPPORTED_BY_DEVICE
                            builder.put(OOBChallengeDataField.APP_URL_INDICATOR, indicator.a)
                            val status = OOBAppStatus.STATUS_FAILED
                            builder.put(OOBChallengeDataField.APP_STATUS, status.a)
                            val versionKey = MessageExtensionField.VERSION.a
                            (builder.json as JsonObject).addProperty(versionKey, "2.0")
                            val continueStatus = OOBContinue.ON_AUTOMATIC_COMPLETE
                            builder.put(OOBChallengeDataField.CONTINUE, continueStatus.a)
                            val challengeOption = fragment.buildChallengeOption(response, builder.build())
                            fragment.challengeViewModel().submitChallengeOption(challengeOption)
                        }
                    }
                }
                2 -> {
                    val controller = target as FirstLayerController
                    val link = argument as LinkInfo
                    val linkType = link.linkType
                    // The mapping array turns the link type's ordinal into a case number. Cases 2
                    // and 3 both switch to the tab the link type carries, and unmapped types are
                    // ignored.
                    when (LinkTypeMappings.`$EnumSwitchMapping$1`[linkType.ordinal]) {
                        1 -> {
                            // The context is read through a weak reference and may already be
                            // cleared. In that case no URL is opened, but the event is still
                            // logged.
                            val context = ((controller.environment.contextProvider as ContextHolder).contextRef
                                as WeakReference<*>).get() as Context?
                            if (context != null) {
                                val url = link.url
                                LinkOpener.openUrl(context, url ?: "")
                            }
                            (LoggerHolder.logger ?: NoOpLogger()).logEvent(link.event)
                        }
                        2 -> controller.selectTab(linkType.tabIndex)
                        3 -> controller.selectTab(linkType.tabIndex)
                        else -> {}
                    }
                }
                3 -> {
                    val header = target as UCSecondLayerHeader
                    val link = argument as LinkInfo
                    // With a null n, the handler calls Intrinsics.j and returns without acting on
                    // the click.
                    val viewModel = header.n ?: run {
                        Intrinsics.j("viewModel")
                        return
                    }
                    val secondLayerController = viewModel.controller
                    // Only URL links are handled here. Other link types do nothing on the second
                    // layer.
                    when (link.linkType) {
                        LinkType.URL -> {
                            val url = link.url ?: ""
                            val context = ((secondLayerController.environment.contextProvider as ContextHolder).contextRef
                                as WeakReference<*>).get() as Context?
                            if (context != null) {
                                LinkOpener.openUrl(context, url)
                            }
                            (LoggerHolder.logger ?: NoOpLogger()).logEvent(link.event)
                        }
                        else -> {}
                    }
                }
                else -> {
                    val header = target as UCSecondLayerHeader
                    val theme = argument as Theme
                    val viewModel = header.n ?: run {
                        Intrinsics.j("viewModel")
                        return
                    }
                    // No popup is shown when there are no language settings or when the language
                    // list is empty.
                    val languageList = viewModel.content.languageSettings as LanguageList?
                    if (languageList != null) {
                        val languages = languageList.languages
                        // This check is needed because the do-while below calls iterator.next
                        // before it checks hasNext.
                        if (!languages.isEmpty()) {
                            val selectedLanguage = languageList.selectedLanguage
                            val context = header.context
                            val popup = LanguagePopup(context, theme)
                            // Choosing a language calls the header's onLanguageSelected with the
                            // ISO code.
                            val listener = CallbackAdapter(
                                1, header, UCSecondLayerHeader::class.java, "onLanguageSelected",
                                "onLanguageSelected(Ljava/lang/String;)V", 0, 17
                            )
                            popup.listener = listener
                            // The clicked view is the popup's anchor, so this handler must be
                            // called with a non-null view.
                            val anchor = view!!
                            val selectedIsoCode = selectedLanguage.isoCode
                            val popupWindow = popup.popupWindow
                            val scrollView = ScrollView(context)
                            val layout = LinearLayout(scrollView.context)
                            layout.setId(ResIds.ucLanguagesAvailable)
                            layout.setOrientation(1)
                            layout.setPaddingRelative(
                                popup.defaultPadding(), c_2.t(16, context), popup.defaultPadding(),
                                c_2.t(16, context)
                            )
                            val iterator = languages.iterator()
                            var hasNext: Boolean
                            // popupTheme is declared outside the loop because its value from the
                            // last row is read again after the loop for the popup's background and
                            // border colours.
                            var popupTheme: Theme
                            // Builds one text row per language; the selected one is shown in bold.
                            do {
                                val language = iterator.next() as Language
                                hasNext = iterator.hasNext()
                                // Rows that have a successor get c_2.t(16, ...) bottom padding,
                                // and the last row gets the default padding, so the bottom edge
                                // matches the sides.
                                val bottomPadding = if (hasNext) c_2.t(16, popup.context) else popup.defaultPadding()
                                val style = if (selectedIsoCode == language.isoCode) 1 else 0
                                val item = UCTextView(context)
                                item.setTextSize(16.0f)
                                item.setText(language.displayName)
                                item.setTag(language.isoCode)
                                item.setPaddingRelative(
                                    popup.defaultPadding(), popup.defaultPadding(), popup.defaultPadding(),
                                    bottomPadding
                                )
                                popupTheme = popup.theme
                                val textColor = popupTheme.colors.textColor
                                item.setTextColor(
                                    textColor ?: ContextResources.getColor(item.context, ResColors.ucDarkGray)
                                )
                                item.setOnClickListener(r_2(popup, 9))
                                item.setTypeface(popupTheme.fonts.typeface, style)
                                layout.addView(item)
                            } while (hasNext)
                            scrollView.addView(layout)
                            popupWindow.setContentView(scrollView)
                            popupWindow.setWidth(c_2.t(200, context))
                            popupWindow.setHeight(-2)
                            popupWindow.setInputMethodMode(0)
                            popupWindow.setSoftInputMode(1)
                            popupWindow.setFocusable(true)
                            popupWindow.setOutsideTouchable(true)
                            popupWindow.setOnDismissListener(popup)
                            popupWindow.setElevation(c_2.s(12.0f, context))
                            val drawable = GradientDrawable()
                            drawable.setCornerRadius(c_2.s(4.0f, context))
                            val colors = popupTheme.colors
                            val backgroundColor = colors.backgroundColor
                            // A null background colour falls back to -1.
                            drawable.setColor(backgroundColor ?: -1)
                            drawable.setStroke(c_2.t(1, context), colors.borderColor)
                            popupWindow.setBackgroundDrawable(drawable)
                            // The x offset equals the anchor's width, so the popup opens to the
                            // right of the anchor rather than under its left edge.
                            popupWindow.showAsDropDown(anchor, anchor.width, 0, 0)
                        }
                    }
                }
            }
        }
    }
