package ya

typealias StandaloneService = com.facebook.react.HeadlessJsTaskService
