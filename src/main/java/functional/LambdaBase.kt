package functional

typealias LambdaBase = kotlin.jvm.internal.Lambda<Any?>
