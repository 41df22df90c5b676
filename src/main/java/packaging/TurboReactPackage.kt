package packaging

typealias TurboReactPackage = com.facebook.react.TurboReactPackage
