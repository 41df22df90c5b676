/*
 * Holds a titled section of content for a service detail view.
 */
package predefined.ui

data class PredefinedUIServiceContentSection(
    val title: String,
    val content: ServiceSectionContent
)
