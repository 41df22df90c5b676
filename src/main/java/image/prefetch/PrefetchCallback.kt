/*
 * Settles a React Native promise for one image prefetch request. Both overrides remove the request
 * from the loader, then resolve with true or reject with E_PREFETCH_FAILURE, and close the data
 * source afterwards.
 */
package image.prefetch

import com.facebook.react.bridge.Promise
import com.facebook.react.modules.image.ImageLoaderModule
import m9.b_2
import m9.c_2
import m9.d_2

internal class PrefetchCallback(
    private val loader: ImageLoaderModule,
    private val requestId: Int,
    private val promise: Promise,
) : c_2() {

  override fun e(dataSource: d_2) {
    val source = dataSource as b_2
    // Only settle the promise once the data source has finished
    if (!source.g()) {
      // Returning here leaves the promise pending and the source open.
      return
    }
    try {
      loader.removeRequest(requestId)
      promise.resolve(true)
    } catch (e: Exception) {
      // Reached if removeRequest or resolve throws.
      promise.reject("E_PREFETCH_FAILURE", e)
    } finally {
      source.close()
    }
  }

  override fun d(dataSource: d_2) {

    try {
      loader.removeRequest(requestId)
      promise.reject("E_PREFETCH_FAILURE", (dataSource as b_2).d())
    } finally {
      dataSource.close()
    }
  }

}
