/*
 * Holds a title and value pair describing a purpose's vendors.
 */
package predefined.ui

data class PredefinedUIPurposeVendorDetails(
    val title: String,
    val value: String
)
