package annotations

typealias ReactModule = com.facebook.react.module.annotations.ReactModule
