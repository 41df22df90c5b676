/*
 * Shows a full-screen consent banner in an AlertDialog and tears it down again. The constructor
 * builds the container, holder and dialog, shows the dialog at once, then either animates the
 * content in or makes it visible directly. showBanner later fills the container with a BannerView
 * bound to a SecondLayerUiModel built from uiHolder data. dismiss and clearCache release the
 * cached components and drop every view reference, so showBanner works only between construction
 * and the first dismiss. The host context is held weakly, and each entry point returns quietly
 * once it is gone.
 */
package app.consent2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import bannerui.BannerView
import ui.layout2.SecondLayerUiModel
import bannerview.BannerContainer
import bannerview.BannerData
import bannerview.BannerHolder
import common.MultiTypeHolder
import push.notification.TypedWrapper
import extensions.getBannerContext
import extensions.isDestroyed
import java.lang.ref.WeakReference
import theming.Theme
import ui.R
import ui.UiHolder
import viewextensions.prepareLayout

internal class ConsentBannerManager(
    context: Context,
    private val theme: Theme,
    private val settings: BrandingData?,
    colorOverride: Int?,
    deferDisplay: Boolean,
    private val coordinator: TypedWrapper,
    private val uiHolder: UiHolder
) {

    /**
     * Weakly held so the manager does not keep the host context, usually an Activity, from being
     * collected; every use goes through currentContext() and copes with null.
     */
    private val contextRef = WeakReference(context)
    private val viewModel = lazy { false }
    private var templateCache: MultiTypeHolder? = null
    private var bannerHolder: BannerHolder? = null
    private var bannerContainer: BannerContainer? = null
    private var dialog: AlertDialog? = null
    /**
     * Resolves the links settings on first use in showBanner; it yields null when settings or its
     * general style settings are absent.
     */
    private val viewModelLazy = lazy {
        settings?.generalStyleSettings?.links
    }

    init {
        currentContext().let { ctx ->
            val window = (ctx as? Activity)?.window
            window?.statusBarColor
        }

        val context = currentContext()?.getBannerContext()
        currentContext()?.run {
            templateCache = MultiTypeHolder()

            // The banner context is resolved once outside run and falls back to this context's own
            // getBannerContext() when that lookup returned null.
            BannerContainer(
                this,
                theme,
                context ?: getBannerContext(),
                false
            ).apply {
                id = R.id.ucBannerContainer
                // Starts invisible while the holder and dialog are built around it.
                visibility = View.INVISIBLE
            }.also { container ->
                val holder = BannerHolder(
                    this,
                    theme,
                    colorOverride,
                    container,
                    deferDisplay
                )

                bannerHolder = holder
                bannerContainer = container

                val rootView = holder.rootView.value

                // Back-press cancel is allowed unless disableSystemBackButton is exactly true, so
                // null counts as allowed; the dismiss callback sends any close, cancel included,
                // through dismiss() so the caches are released.
                dialog = buildDialog(
                    context = context ?: getBannerContext(),
                    rootView = rootView,
                    style = R.style.UsercentricsBanner,
                    isCancelable = settings?.generalStyleSettings?.disableSystemBackButton != true,
                    onDismissCallback = {
                        dismiss()
                    }
                ).apply {
                    setOnShowListener(BannerShowListener(this, false))

                    // The dialog is shown before its window is sized and styled below, and
                    // prepareLayout runs on the root view only after show().
                    show()
                    rootView.prepareLayout()

                    (window ?: return@apply).apply {
                        // Fills the screen; a dialog without a window skips both sizing and
                        // styling through return@apply.
                        setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        // A transparent background and zero dim mean only the banner's own views
                        // draw over the host screen, which is not darkened.
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        setDimAmount(0f)
                    }
                }

                // With deferDisplay, animateIn is posted to the main looper so it runs after this
                // init pass has shown the dialog; otherwise the content frame and content view
                // become visible at once.
                holder.deferDisplay.let { isCompactKeyboard ->
                    if (isCompactKeyboard) {
                        Handler(Looper.getMainLooper()).post {
                            holder.animateIn()
                        }
                    } else {
                        holder.contentFrame.value.visibility = View.VISIBLE
                        holder.contentView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Releases every component in both maps before clearing them, then nulls all view references;
     * a second call only re-nulls the fields, because a null templateCache skips the release step.
     */
    fun clearCache() {
        templateCache?.run {
            entries.clear()

            primaryComponents.values.forEach { itemMap ->
                itemMap.values.forEach { component ->
                    component.release()
                }
            }

            secondaryComponents.values.forEach { itemMap ->
                itemMap.values.forEach { component ->
                    component.release()
                }
            }

            primaryComponents.clear()
            secondaryComponents.clear()
        }

        templateCache = null
        dialog = null
        bannerContainer = null
        bannerHolder = null
    }

    /**
     * A destroyed context skips dialog.dismiss() and only clears. When the dialog's dismiss
     * listener calls back into dismiss(), the dialog is no longer showing or is already null, so
     * that pass only clears again.
     */
    fun dismiss() {
        currentContext()?.let { ctx ->
            if (ctx.isDestroyed()) {
                clearCache()
                return
            }
        }

        if (dialog?.isShowing == true) dialog?.dismiss()
        clearCache()
    }

    fun currentContext(): Context? = contextRef.get()

    /**
     * Rebuilds the banner content on each call by removing the old views and binding a fresh
     * BannerView. It returns with no effect when the context is gone; if bannerContainer is null
     * the model is built but never bound.
     */
    fun showBanner(config: BannerData) {
        val ctx = currentContext() ?: return
        val consentManager = uiHolder.consentManager
        val viewHandlers = uiHolder.viewHandlers
        val data = uiHolder.data
        val uiSettings = data.settings
        val labels = uiSettings.labels
        val logo = settings?.firstLayer
        val logoImageConfig = settings?.generalStyleSettings?.logo
        val customization = uiSettings.customization
        // The !! throws once clearCache has run, or when init found no context and never created
        // the cache.
        val cache = templateCache!!
        // viewModel is a lazy that always yields false.
        val privacyBannerVisibility = viewModel.value
        val uiState = viewModelLazy.value
        val themeSnapshot = theme
        val privacyConfig = coordinator

        val uiModel = SecondLayerUiModel(
            ctx,
            cache,
            consentManager,
            viewHandlers,
            labels,
            data.controllerId,
            logo,
            config,
            logoImageConfig,
            customization,
            themeSnapshot,
            privacyBannerVisibility,
            privacyConfig,
            uiState,
            null
        )

        bannerContainer?.let { banner ->
            val bannerTheme = banner.theme
            banner.applyBackground(bannerTheme.colors.layerBackground)
            val content = banner.contentView
            content.removeAllViews()

            val bannerView = BannerView(banner.themedContext, bannerTheme)
            // bind and the stored callback both refer to this bannerView; a later showBanner
            // replaces the view and the callback together.
            val callback = { bannerView.refresh() }
            uiModel.bind(callback)
            uiModel.callback = callback

            content.addView(bannerView)
        }
    }

    /**
     * Builds the dialog without showing it; the dismiss listener also fires after a cancel, so
     * onDismissCallback covers both ways of closing.
     */
    private fun buildDialog(
        context: Context,
        rootView: View,
        style: Int,
        onDismissCallback: () -> Unit,
        isCancelable: Boolean
    ): AlertDialog = AlertDialog.Builder(context, style)
        .setCancelable(isCancelable)
        .setOnDismissListener { onDismissCallback() }
        .setView(rootView)
        .create()
}
