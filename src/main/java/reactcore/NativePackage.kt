package reactcore

typealias NativePackage = com.facebook.react.ReactPackage
