/*
 * Turns the first link whose rel equals key into a RequestDomain; no match throws
 * MappingException.
 */
package com.norladex.three_d_secure.internal

import com.norladex.three_d_secure.internal.session.LinkDTO

internal class RequestDomainMapper {
    fun map(dto: List<LinkDTO>, key: String): RequestDomain {
        return dto.find { it.rel == key }?.let {
            RequestDomain(it.href)
        } ?: throw MappingException("Missing $key link on DTO")
    }
}
