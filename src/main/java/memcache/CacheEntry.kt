package memcache

typealias CacheEntry = com.facebook.imagepipeline.cache.CountingMemoryCache.Entry<Any, Any>
