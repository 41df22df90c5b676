/*
 * Routes a single-argument callback to one of many bound targets, choosing the branch by the index
 * fixed at construction. Each branch casts the stored receiver and the incoming argument to the
 * types it expects, then acts on them: it launches a coroutine for campaign events, relays events
 * to an AppEvents callback, updates 3DS challenge screens, handles consent buttons, opens links,
 * builds info dialogs, scrolls a card list to a chosen card, or sets a toggle. Nothing checks the
 * types against the index, so a receiver or argument of the wrong type throws ClassCastException.
 * Only index 10 returns a value; every other branch returns Unit.
 */
package app.ui

import app.consent2.ViewAccessor
import app.lifecycle2.AppEvents
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import async.CoroutineLauncher
import async.LocalizationSource
import cardlist.BoxListController
import cards.CardEntry
import challenge.BaseChallengeFragment
import threeds.internal.ChallengeResultSource
import threeds.internal.Display3DS1Challenge
import threeds.internal.DisplayHtmlChallenge
import threeds.internal.DisplayNativeChallenge
import threeds.internal.NoneState
import challenge.ViewState
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import consent.ButtonType
import predefined.ui.PredefinedUISDKButtonInfo
import predefined.ui.PredefinedUIStorageInformationButtonInfo
import app.bridge3.SystemIdDao
import app.datastore.DataStoreFactory
import events.EventBuilder
import firstlayer.FirstLayerController
import flow.CollectingFlow
import keychain.KeychainStorage
import kotlin.collections.CollectionsKt
import kotlin.collections.s_2
import lambdas.DeferredValue
import lazyinit.LazyProvider
import models.SdkButtonModel
import resources.CampaignManager
import scheduling.DispatcherIo
import scroll.ScrollTask
import sdkinfo.SdkDialogHolder
import sdkinfo.SdkInfoView
import sdkinfo.SdkLabels
import secondlayer.SecondLayerHost
import ui.layout2.SecondLayerUiModel
import storageinfo.StorageDialogHolder
import storageinfo.StorageInfoView
import storageinfo.StorageLabels
import toggle.ToggleView
import util.openLink
import util.themedContext
import viewmodel.SecondLayerViewModel

/**
 * Function reference that forwards its argument to one of several bound targets,
 * selected by [index].
 */
class CallbackAdapter(
    kind: Int,
    receiver: Any?,
    functionClass: Class<*>,
    functionName: String,
    functionDescriptor: String,
    arity: Int,
    val index: Int,
) : CollectingFlow(
    kind,
    receiver,
    functionClass,
    functionName,
    functionDescriptor,
    arity
), Function1<Any?, Any?> {

    /**
     * Any index outside 0 to 17 falls through to the else branch, which expects a ToggleView
     * receiver and a Boolean argument.
     */
    override fun invoke(p: Any?): Any? {
        when (index) {
            0 -> {
                val event = p as EventBuilder
                val adapter = receiver as CampaignFlowAdapter
                // The event is handled off the caller's thread: the task is launched in the
                // adapter's scope on the IO dispatcher, so invoke returns before the event is
                // processed.
                CoroutineLauncher.launch(adapter.scope, DispatcherIo.instance, null, CampaignEventTask(event, adapter, null), 2)
            }
            1 -> {
                // Indices 1 to 3 behave identically, and if the AppEvents callback is null the
                // event is simply not delivered.
                val event = p as EventBuilder
                (receiver as AppEvents).callback?.invoke(event)
            }
            2 -> {
                val event = p as EventBuilder
                (receiver as AppEvents).callback?.invoke(event)
            }
            3 -> {
                val event = p as EventBuilder
                (receiver as AppEvents).callback?.invoke(event)
            }
            // The argument must be a Throwable, otherwise the cast fails before handleError is
            // reached.
            4 -> run { (receiver as LocalizationSource).handleError((p as Throwable)) }
            5 -> {
                val state = p as ViewState
                (receiver as Checkout3DSActivity).onViewStateChanged(state)
            }
            6 -> {
                val state = p as ChallengeResultSource
                (receiver as Checkout3DSActivity).onChallengeViewStateChanged(state)
            }
            7 -> {
                val state = p as ChallengeResultSource
                with(receiver as BaseChallengeFragment) {
                    // The flag is set before the state is dispatched, so it is updated even for
                    // NoneState and unknown states, which do nothing else.
                    challengeStarted = state.isChallenged
                    // Each display variant passes its own challengeData to the same
                    // handleChallengeState, so all three variants share one handling path.
                    when (state) {
                        is NoneState -> Unit
                        is DisplayNativeChallenge -> handleChallengeState((p as DisplayNativeChallenge).challengeData)
                        is DisplayHtmlChallenge -> handleChallengeState((p as DisplayHtmlChallenge).challengeData)
                        is Display3DS1Challenge -> handleChallengeState((p as Display3DS1Challenge).challengeData)
                        else -> Unit
                    }
                }
            }
            // Indices 8 and 9 both forward the button type unchanged to onActionClicked.
            8 -> {
                val type = p as ButtonType
                (receiver as FirstLayerController).onActionClicked(type)
            }
            9 -> {
                val type = p as ButtonType
                (receiver as FirstLayerController).onActionClicked(type)
            }
            10 -> {
                val context = p as Context
                receiver as KeychainStorage
                // The receiver cast only enforces its type, and the returned value depends solely
                // on the passed Context and the fixed store name.
                return s_2.b(DataStoreFactory.create(context, "RN_KEYCHAIN"))
            }
            11 -> {
                // Any Number is accepted and truncated to Int, so 2.7 selects page 2.
                val page = (p as Number).toInt()
                SecondLayerHost.selectPage(receiver as SecondLayerHost, page)
            }
            12 -> {
                val link = p as String
                // The receiver doubles as the Context used to open the link.
                openLink((receiver as Context), link)
            }
            13 -> {
                val information = p as PredefinedUIStorageInformationButtonInfo
                with(receiver as SecondLayerUiModel) {
                    // The holder is created before the dialog exists so that the dismiss callback
                    // can be bound to its dismissDialog method up front.
                    val holder = StorageDialogHolder()
                    val dismissCallback = androidx.activity.l0_2(
                        0, holder, StorageDialogHolder::class.java, "dismissDialog",
                        "dismissDialog()V", 0, 2
                    )
                    val model = SystemIdDao()
                    model.storageInformation = information
                    model.dismissCallback = dismissCallback
                    // Labels and content are wrapped in lazy providers, so they are resolved only
                    // when the view reads them.
                    model.labels = LazyProvider.of(StorageLabels.instance)
                    model.content = LazyProvider.of(DeferredValue(model, 26))
                    val view = StorageInfoView(themedContext(context), theme, model)
                    val builder = androidx.appcompat.app.g(context, CampaignManager.DialogBaseTheme)
                    val params = builder.c as androidx.appcompat.app.d_2
                    params.m = true
                    params.s = view
                    builder.i()
                    val dialog = builder.i()
                    // The dialog is shown before its window layout is set, giving it full width
                    // and content height; if the window is null the layout step is skipped.
                    dialog.show()
                    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // The holder receives the dialog last, so the dismiss callback can only act on
                    // it once this branch has finished.
                    holder.dialog = dialog
                }
            }
            14 -> {
                val information = p as PredefinedUISDKButtonInfo
                with(receiver as SecondLayerUiModel) {
                    // This branch follows the same sequence as index 13, using the SDK info
                    // holder, model, labels and view instead of the storage ones.
                    val holder = SdkDialogHolder()
                    val dismissCallback = androidx.activity.l0_2(
                        0, holder, SdkDialogHolder::class.java, "dismissDialog",
                        "dismissDialog()V", 0, 4
                    )
                    val model = SdkButtonModel()
                    model.sdkButtonInfo = information
                    model.dismissCallback = dismissCallback
                    model.labels = LazyProvider.of(SdkLabels.instance)
                    model.content = LazyProvider.of(ViewAccessor(model, 4))
                    val view = SdkInfoView(themedContext(context), theme, model)
                    val builder = androidx.appcompat.app.g(context, CampaignManager.DialogBaseTheme)
                    val params = builder.c as androidx.appcompat.app.d_2
                    params.m = true
                    params.s = view
                    builder.i()
                    val dialog = builder.i()
                    dialog.show()
                    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    holder.dialog = dialog
                }
            }
            15 -> {
                val cardId = p as String
                with(receiver as BoxListController) {
                    // Index of the card inside the box that contains it, -1 while not found
                    var buttonIndex = -1
                    // The search stops at the first box that holds the card. buttonIndex is
                    // overwritten for every entry checked, so with box A lacking the card and box
                    // B holding it at position 3, it ends at 3.
                    val buttonPosition = buttonPositions.entries.find { entry ->
                        buttonIndex = entry.value.boxes.indexOfFirst { it is CardEntry && it.cardId == cardId }
                        buttonIndex > -1
                    }
                    if (buttonPosition != null) {
                        val recyclerView: RecyclerView = buttonPosition.key
                        val boxPosition = buttonPosition.value
                        val listPosition = listPositions[boxPosition]
                        // If the matched box has no list position, or no box holds the card,
                        // nothing changes.
                        if (listPosition != null) {
                            onSetCurrentTab(listPosition)
                            onSetNestedTab()
                            // The selection is replaced so that it holds only the found card's
                            // index.
                            boxPosition.selectedItems.run { CollectionsKt.X(this); clear(); add(buttonIndex) }
                            boxPosition.a.b()
                            recyclerView.g0(boxPosition.boxes.size - 1)
                            // The scroll task is queued with post, so it runs after the current UI
                            // message and after the tab and selection changes above.
                            recyclerView.post(ScrollTask(recyclerView, buttonIndex, 4))
                        }
                    }
                }
            }
            16 -> {
                val type = p as ButtonType
                with(receiver as SecondLayerViewModel) {
                    // Only ordinals 0, 1 and 2 map to accept all, deny all and more; any other
                    // button type is ignored.
                    when (type.ordinal) {
                        0 -> secondLayerViewController.onButtonClicked(com.usercentrics.sdk.ui.components.h_2.ACCEPT_ALL)
                        1 -> secondLayerViewController.onButtonClicked(com.usercentrics.sdk.ui.components.h_2.DENY_ALL)
                        2 -> secondLayerViewController.onButtonClicked(com.usercentrics.sdk.ui.components.h_2.MORE)
                        else -> Unit
                    }
                }
            }
            17 -> {
                val title = p as String
                UCSecondLayerHeader.i((receiver as UCSecondLayerHeader), title)
            }
            else -> {
                // The new state is stored before the listener runs, so the listener sees the
                // toggle already updated.
                val state = p as Boolean
                with(receiver as ToggleView) {
                    setCurrentState(state)
                    onStateChanged.invoke(state)
                }
            }
        }
        return Unit
    }
}
