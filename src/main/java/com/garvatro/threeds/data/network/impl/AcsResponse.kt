package com.garvatro.threeds.data.network.impl

/**
 * Sealed, so all subclasses share its package and module, and a when over it can be exhaustive.
 */
internal sealed class AcsResponse<S>
