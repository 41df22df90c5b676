// Stands in for the consent SDK's predefined-UI header settings (not served): the type
// PredefinedUILayout holds.
package predefined.ui

class HeaderSettings
