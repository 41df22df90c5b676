/*
 * Builds the first consent layer and attaches it to a banner container when invoked as a
 * zero-argument function. It derives a banner theme from the view state, passing the first-layer
 * overlay color and whether the layout is a sheet. It then gathers banner settings, labels,
 * colors, listener and coordinator from that theme to build a FirstLayerController. The
 * container's background, gravity and margins are then set according to the layout kind, and its
 * existing children are replaced by a new FirstLayerView.
 */
package app.consent2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import app.bridge3.SystemIdDao
import app.layout.Challenge
import app.dispatch.DispatchFunction
import app.style.ThemeProvider
import firstlayer.FirstLayerController
import firstlayer.FirstLayerView
import predefined.ui.LayoutPosition

internal class LayoutRenderAction(
  private val viewState: SystemIdDao,
  private val context: Context,
  private val presenter: Presenter,
  private val layout: Challenge,
  private val theme: ThemeProvider
) : Function0<Unit> {

  override fun invoke() {
    val state = viewState
    val primarySettings = state.primary as BannerSettings?
    val primaryFirstLayer = primarySettings?.firstLayerStyle
    val overlayColor = primaryFirstLayer?.overlayColor
    // True only when the layout equals SheetLayout; the flag is passed into building the banner
    // theme.
    val isModal = layout == SheetLayout
    val bannerTheme = state.buildBannerTheme(context, presenter, overlayColor, isModal, this.theme)

    val uiHolder = bannerTheme.uiHolder
    val uiSettings = uiHolder.state.settings
    val banner = uiSettings.banner
    val primaryColors = uiSettings.customization.colors
    val settings = bannerTheme.settings
    val secondaryStyle = settings?.generalStyle?.secondaryStyle
    val firstLayerStyle = settings?.firstLayerStyle
    // This throws if the theme has no template cache, and the throw happens before the container
    // null check below.
    val templateCache = bannerTheme.templateCache!!
    val header = bannerTheme.headerVisible.value
    val listener = bannerTheme.listener.value
    val returnTypeHolder = uiHolder.state.settings.customization.returnTypeHolder
    val coordinator = bannerTheme.coordinator
    val labels = uiHolder.labels
    val themeStyle = bannerTheme.theme

    val controller = FirstLayerController(
      layout,
      banner,
      labels,
      primaryColors,
      themeStyle,
      firstLayerStyle,
      secondaryStyle,
      listener,
      coordinator,
      templateCache,
      header,
      returnTypeHolder,
      null
    )

    // With no container there is nothing to style, so rendering stops here after the controller is
    // already built.
    val bannerContainer = bannerTheme.bannerContainer ?: return
    val primaryBgColor = settings?.firstLayerStyle?.backgroundColor
    val firstLayer = settings?.firstLayerStyle
    // The first-layer corner radius takes precedence; when it is null, the container theme's
    // radius is used instead.
    val cornerRadiusDp = firstLayer?.cornerRadius?.toFloat() ?: bannerContainer.theme.cornerRadius.toFloat()
    // corner radius converted for the themed context
    val cornerRadius = com.bumptech.glide.c_2.s(cornerRadiusDp, bannerContainer.themedContext)
    // The background falls back to the theme's background color when the first layer sets none.
    var fillColor: Int? = primaryBgColor
    if (fillColor == null) {
      val colors3 = bannerContainer.theme
      fillColor = colors3.colors.background
    }
    val view = bannerContainer.container
    when (layout) {
      is SheetLayout -> {
        // 80 is Android's bottom gravity; it is also stored as the container's tag.
        val gravity = 80
        bannerContainer.setTag(gravity)
        val shape = GradientDrawable()
        // only the top corners are rounded
        val radii = arrayOf(
          cornerRadius, cornerRadius, cornerRadius, cornerRadius,
          0f, 0f, 0f, 0f
        )
        // GradientDrawable reads eight values as x/y pairs, clockwise from top-left, so the first
        // four values cover the two top corners.
        shape.cornerRadii = radii.toFloatArray()
        fillColor?.let { shape.setColor(it) }
        view.background = shape
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val params = FrameLayout.LayoutParams(-1, -2, gravity)
        params.marginStart = 0
        params.marginEnd = 0
        // The sheet has no side margins, and its top margin is 24 passed through c_2.t with the
        // themed context.
        params.topMargin = com.bumptech.glide.c_2.t(24, bannerContainer.themedContext)
        view.layoutParams = params
      }
      is PopupLayout -> {
        val shape = GradientDrawable()
        // A single radius rounds all four corners of the popup.
        shape.cornerRadius = cornerRadius
        fillColor?.let { shape.setColor(it) }
        view.background = shape
        // A bottom position uses gravity 80 and a center position uses 17, Android's center
        // gravity.
        val gravity = when (layout.position) {
          LayoutPosition.BOTTOM -> 80
          LayoutPosition.CENTER -> 17
        }
        bannerContainer.setTag(gravity)
        val params = FrameLayout.LayoutParams(-1, -2, gravity)
        // The lazy value is computed once, and that one dimension supplies all four margins.
        val marginDimen = lazy { DispatchFunction(bannerContainer, 15).invoke() }
        val marginInt = (marginDimen.value as Number).toInt()
        params.marginStart = marginInt
        params.marginEnd = marginInt
        val topBottom = (marginDimen.value as Number).toInt()
        params.topMargin = topBottom
        params.bottomMargin = topBottom
        view.layoutParams = params
      }
      is FullLayout -> {
        // The full layout only gets a background color; its shape and layout params are left as
        // they are.
        bannerContainer.applyBackgroundColor(fillColor)
      }
    }
    // Clearing the container first stops repeated invocations from stacking first-layer views.
    view.removeAllViews()
    // The view gets the same converted corner radius that the background shape uses.
    val firstLayerView = FirstLayerView(bannerContainer.themedContext, bannerContainer.theme, cornerRadius, controller)
    view.addView(firstLayerView)
  }
}
