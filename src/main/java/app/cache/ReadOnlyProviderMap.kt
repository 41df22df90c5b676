/*
 * Wraps one module's provider HashMap as a MutableMap. Reads such as get, containsKey, size and
 * iteration go to the wrapped map through Kotlin class delegation. Each overridden write method
 * throws UnsupportedOperationException without touching the map. The map is held by reference, not
 * copied, so anyone who still holds the original HashMap can change what this view returns.
 * ServiceContainer merges these views by calling putAll on its own HashMap, which only reads from
 * them, so the throwing overrides do not block that merge.
 */
package app.cache

import java.util.function.BiFunction
import java.util.function.Function

/**
 * Provider map of a module; every mutating call is refused.
 */
class ReadOnlyProviderMap(
    private val providers: HashMap<Class<*>, ProviderDefinition>
) : MutableMap<Class<*>, ProviderDefinition> by providers {

    override fun clear() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * The non-null return type is never reached, because the compute family throws before any
     * function argument is called.
     */
    override fun compute(
        key: Class<*>,
        remappingFunction: BiFunction<in Class<*>, in ProviderDefinition?, out ProviderDefinition?>
    ): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun computeIfAbsent(
        key: Class<*>,
        mappingFunction: Function<in Class<*>, out ProviderDefinition?>
    ): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun computeIfPresent(
        key: Class<*>,
        remappingFunction: BiFunction<in Class<*>, in ProviderDefinition, out ProviderDefinition?>
    ): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun merge(
        key: Class<*>, value: ProviderDefinition,
        remappingFunction: BiFunction<in ProviderDefinition, in ProviderDefinition, out ProviderDefinition?>
    ): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * put and putAll both refuse, so adding a binding has to go through the original HashMap.
     */
    override fun put(key: Class<*>, value: ProviderDefinition): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun putAll(from: Map<out Class<*>, ProviderDefinition>) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun putIfAbsent(key: Class<*>, value: ProviderDefinition): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Both remove overloads throw for any key, including the key-and-value form below.
     */
    override fun remove(key: Class<*>): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun replace(key: Class<*>, value: ProviderDefinition): ProviderDefinition {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun replaceAll(function: BiFunction<in Class<*>, in ProviderDefinition, out ProviderDefinition>) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun remove(key: Class<*>, value: ProviderDefinition): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun replace(
        key: Class<*>,
        oldValue: ProviderDefinition,
        newValue: ProviderDefinition
    ): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
