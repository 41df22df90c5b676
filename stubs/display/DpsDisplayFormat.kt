// Stands in for the consent SDK's service-details display format (not served): the type
// PredefinedUIServiceDetails holds; nothing reads it.
package display

class DpsDisplayFormat
