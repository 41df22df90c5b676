package reflection

typealias TypeRef = kotlin.reflect.KType
