/*
 * Pairs an integer index with a mutable list of content sections.
 */
package ui.layout2

class TabGroup(
    val selectedIndex: Int,
    val tabs: ArrayList<ContentSection>
)
