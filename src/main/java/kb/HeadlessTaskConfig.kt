package kb

typealias HeadlessTaskConfig = com.facebook.react.jstasks.HeadlessJsTaskConfig
