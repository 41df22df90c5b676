package common

typealias CountingMap = com.facebook.imagepipeline.cache.CountingLruMap<Any, Any>
