// Stand-in for react-native-screens' screen activity state: not served on Maven Central.
package screens

enum class ScreenActivityState {
    INACTIVE,
    TRANSITIONING_OR_BELOW_TOP,
    ON_TOP
}
