package refs

typealias Releaser = com.facebook.common.references.ResourceReleaser<Any?>
