// Stands in for the consent SDK's second-layer content element (not served): the element type of
// ContentSection.content.
package ui.layout2

class ContentElement
