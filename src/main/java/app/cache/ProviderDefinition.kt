package app.cache

/**
 * Creates its instance on first request and returns the same one afterwards.
 */
data class ProviderDefinition(val create: ServiceContainer.() -> Any) {
    private var instance: Any? = null

    @Synchronized
    fun getOrCreate(component: ServiceContainer): Any = instance ?: create(component).also { instance = it }

    override fun toString(): String = "Provider(create=$create)"
}
