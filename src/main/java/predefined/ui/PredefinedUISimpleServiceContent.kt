/*
 * Holds one text string as service section content, compared by value.
 */
package predefined.ui

internal data class PredefinedUISimpleServiceContent(
    val content: String
): ServiceSectionContent()
