// Stand-in for the library mode checks behind TreeNode.mode: not served on Maven Central; mode 0 is inactive.
package modes

object ModeChecks {
    const val INACTIVE: Int = 0

    fun isActive(mode: Int): Boolean = mode != INACTIVE
}
