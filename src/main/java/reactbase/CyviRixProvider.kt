package reactbase

typealias CyviRixProvider = com.facebook.react.ReactApplication
