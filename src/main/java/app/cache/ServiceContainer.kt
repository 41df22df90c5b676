/*
 * Answers type lookups from the parent chain first, then from a table merged from its modules, and
 * builds each instance once through ProviderDefinition.
 */
package app.cache

/**
 * Resolves a type from the parent container first, then from its own modules.
 */
class ServiceContainer(modules: List<ReadOnlyProviderMap>, val parent: ServiceContainer?) {
    /**
     * Modules are copied in list order, so when a key repeats, the later module wins.
     */
    private val providers = hashMapOf<Class<*>, ProviderDefinition>().apply {
        modules.forEach { putAll(it) }
    }

    private fun findProvider(key: Class<*>): ProviderDefinition? =
        parent?.findProvider(key) ?: providers[key]

    operator fun <T : Any> get(clazz: Class<T>): T? = findProvider(clazz)?.getOrCreate(this) as T?

    companion object {
        fun <T : Any> ServiceContainer.resolve(key: Class<T>): T =
            findProvider(key)?.getOrCreate(this) as T?
                ?: throw IllegalStateException("No definition found for ${key.simpleName}")
    }
}
