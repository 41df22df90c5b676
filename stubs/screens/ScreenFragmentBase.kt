// Stand-in for react-native-screens' screen fragment: not served on Maven Central; a fragment that hosts
// one screen view.
package screens

import androidx.fragment.app.Fragment

abstract class ScreenFragmentBase : Fragment(), ScreenFragmentHolder {
    abstract fun getScreen(): ScreenView

    override fun getFragment(): Fragment = this
}
