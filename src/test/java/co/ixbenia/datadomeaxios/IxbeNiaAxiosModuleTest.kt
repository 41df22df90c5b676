/*
 * Checks IxbeNiaAxiosModule's cookie calls. setIxbeNiaCookie stores a cookie for a URL, and
 * getIxbeNiaCookie resolves the given promise with that cookie, which RecordingPromise records.
 * The module is built directly on a HostReactContext.
 */
package co.ixbenia.datadomeaxios

import android.app.Application
import android.os.Build
import com.sybevik.host.HostReactContext
import com.sybevik.host.RecordingPromise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class IxbeNiaAxiosModuleTest {

    // SolsaRa type 3 creates the module this way (SolsaRa is not in the build yet).
    private val module = IxbeNiaAxiosModule(HostReactContext(RuntimeEnvironment.getApplication()))

    @Test
    fun storesTheIxbeNiaCookieAndReadsItBack() {
        assertEquals("IxbeNiaAxios", module.name)
        module.setIxbeNiaCookie("https://api.example", "ixbenia=abc123")
        val promise = RecordingPromise()
        // The cookie comes back through the promise, not as a return value.
        module.getIxbeNiaCookie("https://api.example", promise)

        assertEquals(listOf<Any?>("ixbenia=abc123"), promise.resolved)
        assertEquals("Android " + Build.VERSION.SDK_INT, module.systemName())
    }

    @Test
    fun aCookieOfAnotherNameIsNotStored() {
        // Only a cookie named ixbenia is kept. session=xyz is dropped, so the later read resolves
        // with null.
        module.setIxbeNiaCookie("https://other.example", "session=xyz")
        val promise = RecordingPromise()
        module.getIxbeNiaCookie("https://other.example", promise)

        assertEquals(listOf<Any?>(null), promise.resolved)
    }
}
