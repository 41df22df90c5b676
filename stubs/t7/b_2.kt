// Stands in for the Cardinal SDK's challenge UI type enum (renamed t7.b_2; the SDK is not served).
package t7

enum class b_2 { OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML }
