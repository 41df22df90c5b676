// Stands in for the Cardinal SDK's UI render type enum (renamed t7.c_2; the SDK is not served).
package t7

enum class c_2 { NATIVE, HTML, BOTH }
