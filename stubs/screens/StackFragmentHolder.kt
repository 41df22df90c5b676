// Stand-in for react-native-screens' stack fragment wrapper interface: not served on Maven Central.
package screens

interface StackFragmentHolder : ScreenFragmentHolder
