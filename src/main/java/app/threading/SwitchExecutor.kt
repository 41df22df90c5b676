/*
 * Picks where a runnable executes by a fixed mode: inline on the caller, posted to a handler, or
 * on the React Native UI thread.
 */
package app.threading

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.UiThreadUtil
import handlers.HandlerProvider
import java.util.concurrent.Executor

class SwitchExecutor(
    val mode: Int
) : Executor {
    override fun execute(runnable: Runnable) {
        when (mode) {
            0 -> runnable.run()
            1 -> HandlerProvider.getHandler().post(runnable)
            2 -> runnable.run()
            // Always posts, so the task runs later even when already on the main thread.
            3 -> Handler(Looper.getMainLooper()).post(runnable)
            4 -> if (UiThreadUtil.isOnUiThread()) runnable.run() else UiThreadUtil.runOnUiThread(runnable)
            5 -> runnable.run()
            6 -> UiThreadUtil.runOnUiThread(runnable)
            else -> runnable.run()
        }
    }

    companion object {
        @JvmField
        val DIRECT = SwitchExecutor(0)
    }
}
