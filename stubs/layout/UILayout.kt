// Stands in for the consent SDK's layer layout enum (not served): the constant PredefinedUILayout
// uses as its default.
package layout

enum class UILayout {
    SHEET
}
