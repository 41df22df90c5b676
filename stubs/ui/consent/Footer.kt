// Stands in for the consent SDK's second-layer section footer (not served): the type of
// ui.layout2.CardSection.footer.
package ui.consent

class Footer
