package v4

typealias HttpCallback = java.lang.Runnable
