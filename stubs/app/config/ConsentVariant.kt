// Stands in for the consent SDK's active consent variant (not served): the three variants the tree's
// consent code names.
package app.config

enum class ConsentVariant { DEFAULT, CCPA, TCF }
