/*
 * Lets code in this package write threeds.internal.AcsResponse<S> as AcsResponse<S>, with the same
 * type parameter.
 */
package com.garvatro.threeds.data.network.impl

typealias AcsResponse<S> = threeds.internal.AcsResponse<S>
