package modules

typealias DelegateBuilder = com.facebook.react.defaults.DefaultTurboModuleManagerDelegate.Builder
