// Stand-in for react-native-screens' view tree node: not served on Maven Central; only the state callers read.
package viewtree

class TreeNode(@JvmField val mode: Int, @JvmField val detached: Boolean)
