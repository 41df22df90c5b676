/*
 * Builds a RequestDomain from only the given URL, passing no other constructor arguments.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.norladex.three_d_secure.internal.RequestDomain

internal class SyntheticChallengeRequestDomainMapper {

    fun map(url: String): RequestDomain {
        return RequestDomain(
                url = url
        )
    }
}
