package refs

typealias SharedRef = com.facebook.common.references.CloseableReference<*>
