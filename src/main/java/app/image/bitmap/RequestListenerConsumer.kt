/*
 * Connects a producer to a DataSourceBase. On construction it copies the settable context's f into
 * request, calls the listener's j, and then hands the producer an r0_2 that wraps this object.
 * Incoming values go through onNewResult into acceptResult. In mode 0, values are
 * ResourceReferences: each read shares one and dispose releases it. Other modes pass values
 * through unchanged and release nothing.
 */
package app.image.bitmap

import com.facebook.imagepipeline.producers.ProducerContext
import com.facebook.imagepipeline.producers.a1_2
import com.facebook.imagepipeline.producers.c0_2
import com.facebook.imagepipeline.producers.c_2
import com.facebook.imagepipeline.producers.d_2
import com.facebook.imagepipeline.producers.r0_2
import com.facebook.imagepipeline.producers.v0_2
import datasource.DataSourceBase
import references.ResourceReference
import tracing.Tracing

internal class RequestListenerConsumer<T, RESULT>(
    producer: v0_2<T>,
    private val settableProducerContext: a1_2,
    private val requestListener: c0_2,
    private val mode: Int
) : DataSourceBase() {

    init {
        Tracing.isTracing()
        request = settableProducerContext.f

        Tracing.isTracing()
        requestListener.j(settableProducerContext)
        Tracing.isTracing()
        producer.a(r0_2(this, 1), settableProducerContext)
    }

    // In mode 0 each caller gets its own reference to the shared result.
    override fun result(): RESULT {
        return when (mode) {
            0 -> ResourceReference.share(super.result() as ResourceReference<*>) as RESULT
            else -> super.result() as RESULT
        }
    }

    override fun dispose(result: RESULT) {
        when (mode) {
            0 -> ResourceReference.release(result as ResourceReference<*>)
            else -> Unit
        }
    }

    /**
     * Listener h and context e() run only when super.close() returns true and isFinished is still
     * false, so a finished source closes without them.
     */
    override fun close(): Boolean {
        if (!super.close()) {
            return false
        }
        if (!isFinished) {
            requestListener.h(settableProducerContext)
            settableProducerContext.e()
        }
        return true
    }

    fun onNewResult(newResult: T, status: Int, producerContext: ProducerContext) {
        val isLast = c_2.a(status)
        // Listener d is called only when acceptResult returns true and c_2.a reports the status as
        // last; an intermediate value or a rejected one skips it.
        if (acceptResult(newResult, isLast, (producerContext as d_2).f) && isLast) {
            requestListener.d(settableProducerContext)
        }
    }
}
