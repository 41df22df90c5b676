/*
 * Pairs a non-null title with a mutable list of content elements.
 */
package ui.layout2

class ContentSection(
    val title: String,
    val content: ArrayList<ContentElement>
)
