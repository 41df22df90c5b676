package com.garvatro.threeds.standalone.api

import com.garvatro.threeds.domain.model.Warning
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration

/**
 * Initializes the SDK and creates transactions.
 */
interface ThreeDS2Service {

    /**
     * Get a list of warnings related to the security of the application.
     */
    fun getWarnings(): List<Warning>

    /**
     * Returns a Transaction object ready to start a challenge flow.
     */
    fun createTransaction(): Transaction

    /**
     * Clean the SDK safely.
     */
    fun cleanup()

    /**
     * Initialize the SDK with the required parameters.
     * @param threeDS2ServiceConfiguration consists required parameters for SDK initialization.
     */
    fun initialize(threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration): ThreeDS2Service
}
