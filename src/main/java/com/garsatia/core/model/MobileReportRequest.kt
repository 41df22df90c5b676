package com.garsatia.core.model

/**
 * The body of a mobile report post: the errors met for a customer (null when anonymous).
 */
data class MobileReportRequest(
    val customerId: String?,
    val reports: List<MobileError>
)
