/*
 * Abstract runtime exception that keeps the Fragment it concerns alongside its description.
 */
package app.policy

import androidx.fragment.app.Fragment

abstract class FragmentViolationException(
    val fragment: Fragment,
    description: String?,
) : RuntimeException(description)
