/*
 * Gathers the section labels and plain title strings that caption each part of a service's
 * details, such as data collected, purposes, history and URLs. Instances compare by identity.
 */
package predefined.ui

import app.bridge3.DataDistributionLabel
import app.bridge3.SectionLabel
import app.bridge3.UrlsLabel

internal class PredefinedUIServiceDetailsLabels(
    val dataCollected: SectionLabel,
    val dataDistribution: DataDistributionLabel,
    val dataPurposes: SectionLabel,
    val dataRecipientsTitle: String,
    val descriptionTitle: String,
    val history: SectionLabel,
    val legalBasis: SectionLabel,
    val processingCompanyTitle: String,
    val retentionPeriodTitle: String,
    val technologiesUsed: SectionLabel,
    val urls: UrlsLabel
)
