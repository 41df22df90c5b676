package datastore

typealias StoreCorruptionException = androidx.datastore.core.CorruptionException
