// Stand-in for react-native-screens' fragment wrapper interface: not served on Maven Central; only the
// member callers use.
package screens

import androidx.fragment.app.Fragment

interface ScreenFragmentHolder {
    fun getFragment(): Fragment
}
