package moduleinfo

typealias ReactModuleInfoProvider = com.facebook.react.module.model.ReactModuleInfoProvider
