// Stands in for the consent SDK's settings screen (not served): the members ActionClickListener
// calls. Plain: back and dismiss do nothing of their own.
package app.consent.list

class SettingsScreen(val navigator: Navigator) {
    fun dismiss() {}

    class Navigator(val back: () -> Unit)
}
