/*
 * Holds styling options for one button type; every style field is nullable.
 */
package app.consent2

import android.graphics.Typeface

data class ButtonSettings(
  val type: ChallengeApi,
  val font: Typeface?,
  val textSizeInSp: Float?,
  val textColor: Int?,
  val backgroundColor: Int?,
  val cornerRadius: Int?,
  val isAllCaps: Boolean?
)
