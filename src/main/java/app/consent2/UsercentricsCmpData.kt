/*
 * Bundles the settings, services, legal-basis texts, active variant and user location used for
 * consent display.
 */
package app.consent2

import app.config.ConsentVariant
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import predefined.ui.Service

data class UsercentricsCMPData(
  val settings: UsercentricsSettings,
  val services: List<Service>,
  val legalBasis: LegalBasisLocalization,
  val activeVariant: ConsentVariant,
  val userLocation: UsercentricsLocation
) {
  /**
   * Falls back to an empty list when the settings' K is null, so this field is never null.
   */
  val userCategories = settings.K ?: emptyList()
}
