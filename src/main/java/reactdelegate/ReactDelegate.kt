package reactdelegate

typealias ReactDelegate = com.facebook.react.ReactActivityDelegate
