// Stands in for the Adyen 3DS2 SDK's transaction result (2.2.21 API; not served).
package com.adyen.threeds2

sealed class TransactionResult {
    class Success(val transaction: Transaction) : TransactionResult()
    class Failure(val transactionStatus: String, val additionalDetails: String?) : TransactionResult()
}
