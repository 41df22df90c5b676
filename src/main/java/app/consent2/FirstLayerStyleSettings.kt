/*
 * Groups optional first-layer style overrides: layout, header image, title, message, button
 * layout, colors and corner radius.
 */
package app.consent2

import app.buttons.WorkerLauncher
import app.layout.Challenge

data class FirstLayerStyleSettings(
  val layout: Challenge?,
  val headerImage: HeaderImage?,
  val title: TitleSettings?,
  val message: MessageSettings?,
  val buttonLayout: WorkerLauncher?,
  val backgroundColor: Int?,
  val cornerRadius: Int?,
  val overlayColor: Int?
)
