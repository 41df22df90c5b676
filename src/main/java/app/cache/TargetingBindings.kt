/*
 * Supplies ServiceContainer factories chosen by _index. Index 0 builds a TriggerSource from a
 * resolved ApiClient and CampaignRequestBuilder, and index 1 builds a TriggerHandler from a
 * resolved TriggerSource. Any other index returns a launcher on the IO dispatcher. Index 1 works
 * only when TriggerSource is already bound in the container.
 */
package app.cache

import kotlin.jvm.internal.Lambda
import dh.UserData
import nt.CoroutineLauncher
import pl.CampaignRequestBuilder
import app.net2.ApiClient
import ut.DispatcherHolder
import ym.TriggerHandler
import ym.TriggerSource

class TargetingBindings(
    arity: Int,
    val _index: Int
) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * This constructor always gives arity 1 and index 2, the launcher branch; userData is not
     * stored.
     */
    constructor(userData: UserData) : this(1, 2)

    override fun invoke(obj: Any?): Any? {
        when (_index) {
            0 -> {
                val container: ServiceContainer = obj as ServiceContainer
                val model: ApiClient = ServiceContainer.resolve(container, ApiClient::class.java) as ApiClient
                val model2: CampaignRequestBuilder = ServiceContainer.resolve(container, CampaignRequestBuilder::class.java) as CampaignRequestBuilder
                return TriggerSource(model, model2)
            }

            1 -> {
                val container: ServiceContainer = obj as ServiceContainer
                val source: TriggerSource = ServiceContainer.resolve(
                    container, TriggerSource::class.java) as TriggerSource
                return TriggerHandler(source)
            }

            else -> {
                obj as ServiceContainer
                return CoroutineLauncher.create(DispatcherHolder.io)
            }
        }
    }

    /**
     * The two shared instances serve as Binding targets for the TriggerSource and TriggerHandler
     * factories.
     */
    companion object {
        @JvmField
        val bindingsInstance = TargetingBindings(1, 0)

        @JvmField
        val triggerBindingsInstance = TargetingBindings(1, 1)
    }
}
