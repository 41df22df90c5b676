package runtime

typealias LambdaBase = kotlin.jvm.internal.Lambda<Any?>
