/*
 * A challenge choice as a name-value pair, read through its annotated adapter.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AcsChallengeSelectInfoJsonAdapter::class)
internal data class AcsChallengeSelectInfo(val name: String, val value: String)
