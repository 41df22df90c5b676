package reactbase

typealias BaseReactActivity = com.facebook.react.ReactActivity
