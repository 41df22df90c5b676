package bt

typealias LambdaBase = kotlin.jvm.internal.Lambda<Any?>
