// Stands in for the Cardinal SDK's validation action code (renamed u7.a_2; the SDK is not served).
package u7

enum class a_2 { SUCCESS, NOACTION, FAILURE, ERROR, CANCEL, TIMEOUT }
