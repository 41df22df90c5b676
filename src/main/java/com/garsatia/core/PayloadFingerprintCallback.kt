/*
 * Bridges fingerprint generation to the network request: on success it stores the fingerprint in a
 * prepared payload and enqueues a fingerprint request, and on failure it reports through the SDK's
 * handleError with the caller's callback.
 */
package com.garsatia.core

import com.garsatia.core.callback.GarsatiaFailureCallback
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.Payload
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.repository.GarsatiaFingerprintRequest

class PayloadFingerprintCallback(
        val sdk: GarsatiaSDK,
        val callback: GarsatiaRequestCallback?,
        val payload: Payload
) : GarsatiaFailureCallback() {
	
	override fun failure(error: GarsatiaError) {
        sdk.handleError(error, callback)
	}
	
	override fun success(result: Any) {
		// The cast throws ClassCastException if the result is not a Fingerprint.
		result as Fingerprint
		payload.setAndroid(result)
		// Reads the SDK's customerId at callback time, which may differ from the id captured
		// earlier in the payload.
		GarsatiaFingerprintRequest(sdk.application.applicationContext,
                sdk.apiKey,
				payload,
                sdk.customerId,
				extraTwo = "fingerprint").enqueue(callback)
	}
}
