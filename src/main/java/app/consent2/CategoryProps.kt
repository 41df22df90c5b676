/*
 * Pairs a category with its checked state and the services it lists.
 */
package app.consent2

import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import predefined.ui.Service

data class CategoryProps(
  val category: UsercentricsCategory,
  val checked: Boolean,
  val services: ArrayList<Service>
)
