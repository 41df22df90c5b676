package reflection

typealias ClassRef = kotlin.reflect.KClass<*>
