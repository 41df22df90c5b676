/*
 * Common shape of parsed session responses: an id plus its links.
 */
package com.norladex.three_d_secure.internal.session

internal interface SessionDTO {
    val id: String
    val links: List<LinkDTO>
}
