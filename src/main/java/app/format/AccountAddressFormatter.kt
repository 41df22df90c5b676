package app.format

import account.AccountAddress

/**
 * Produces user@domain, with no escaping or validation of either part.
 */
object AccountAddressFormatter : (AccountAddress) -> String {
    override fun invoke(address: AccountAddress): String {
        val user = address.user
        val domain = address.domain
        return buildString {
            append(user)
            append("@")
            append(domain)
        }
    }
}
