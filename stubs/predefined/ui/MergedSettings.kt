// Stands in for the consent SDK's merged settings model (not served): the type MergedServicesSettings
// carries.
package predefined.ui

class MergedSettings
