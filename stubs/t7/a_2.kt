// Stands in for the Cardinal SDK's environment enum (renamed t7.a_2; the SDK is not served).
package t7

enum class a_2 { STAGING, PRODUCTION }
