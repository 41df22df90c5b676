package lambda

typealias LambdaBase = kotlin.jvm.internal.Lambda<Any?>
