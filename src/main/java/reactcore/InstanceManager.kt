package reactcore

typealias InstanceManager = com.facebook.react.ReactInstanceManager
