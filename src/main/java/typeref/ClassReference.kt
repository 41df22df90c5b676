package typeref

typealias ClassReference = kotlin.reflect.KClass<*>
