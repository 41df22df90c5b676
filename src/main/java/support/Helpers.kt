package support

import android.util.Log
import kotlin.reflect.KClass

/** Small helpers shared by the merged holder classes. */
object Helpers {
  /** The Java class behind a Kotlin class reference. */
  @JvmStatic
  fun javaClassOf(key: KClass<*>): Class<*> = key.java

  /** Writes message to the debug log. */
  @JvmStatic
  fun emit(message: String) {
    Log.d("Helpers", message)
  }
}
