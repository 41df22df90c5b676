package reactcore

typealias EngineChoice = com.facebook.react.JSEngineResolutionAlgorithm
