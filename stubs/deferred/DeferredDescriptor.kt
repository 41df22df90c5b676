// Stand-in for kotlinx-serialization's deferred descriptor: the library keeps it private; a SerialDescriptor
// that asks its provider for the real descriptor on first use and answers from that one.
package deferred

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
class DeferredDescriptor(provider: () -> Any?) : SerialDescriptor {
    private val original: SerialDescriptor by lazy { provider() as SerialDescriptor }

    override val serialName get() = original.serialName
    override val kind get() = original.kind
    override val elementsCount get() = original.elementsCount
    override fun getElementName(index: Int) = original.getElementName(index)
    override fun getElementIndex(name: String) = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int) = original.getElementAnnotations(index)
    override fun getElementDescriptor(index: Int) = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int) = original.isElementOptional(index)
}
