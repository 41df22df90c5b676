/*
 * Bundles merged services and settings with the updated essential and non-essential service lists.
 */
package app.consent.settings

import predefined.ui.MergedSettings

internal data class MergedServicesSettings(
    val mergedServices: ArrayList<UCService>,
    val mergedSettings: MergedSettings,
    val updatedEssentialServices: ArrayList<UCService>,
    val updatedNonEssentialServices: ArrayList<UCService>
)
