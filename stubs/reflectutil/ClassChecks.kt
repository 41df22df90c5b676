// Stand-in for kotlinx-serialization's platform class checks: the library keeps them internal.
package reflectutil

import kotlin.reflect.KClass

object ClassChecks {
    fun isInterface(type: KClass<*>): Boolean = type.java.isInterface
}
