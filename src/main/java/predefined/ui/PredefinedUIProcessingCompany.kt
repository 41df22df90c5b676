/*
 * Holds a processing company's name, address and data protection officer.
 */
package predefined.ui

data class PredefinedUIProcessingCompany(
    val address: String,
    val dataProtectionOfficer: String,
    val name: String
)
