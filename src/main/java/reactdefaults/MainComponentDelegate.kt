package reactdefaults

typealias MainComponentDelegate = com.facebook.react.defaults.DefaultReactActivityDelegate
