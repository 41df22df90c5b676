package app.cca.ui

typealias AlgorithmRegistry = org.bouncycastle.jcajce.provider.config.ConfigurableProvider
