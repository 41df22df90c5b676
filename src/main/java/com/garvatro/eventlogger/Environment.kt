package com.garvatro.eventlogger

/** Environment the event logger reports to. */
enum class Environment {
    SANDBOX,
    PRODUCTION;

    /**
     * Where the remote processor posts. The tree holds no address of the logging service, so the
     * system property eventlogger.url sets it (a server on this machine). Unset, it is this
     * machine's plain-HTTP address, which the TLS-only client refuses before connecting, so the
     * post fails quietly.
     */
    val url: String
        get() = System.getProperty("eventlogger.url") ?: "http://localhost/"
}
