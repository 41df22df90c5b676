package app.bridge3

import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.jscexecutor.JSCExecutorFactory

/**
 * The JSC executor factory for the given app and device names.
 */
class JscRuntimeFactory(appName: String, deviceName: String) : JavaScriptExecutorFactory by JSCExecutorFactory(appName, deviceName)
