// Stands in for the consent SDK's alignment enum (not served); its callers only store and compare it.
package app.consent2

enum class LogoAlignment
