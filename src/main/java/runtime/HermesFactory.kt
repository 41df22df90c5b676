package runtime

import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.bridge.JavaScriptExecutorFactory

/**
 * The Hermes executor factory. The kind only tells the merged variants apart.
 */
class HermesFactory(val kind: Int) : JavaScriptExecutorFactory by HermesExecutorFactory()
