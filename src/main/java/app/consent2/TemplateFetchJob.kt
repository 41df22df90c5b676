package app.consent2

import remote.RepositoryHolder

internal class TemplateFetchJob(
    private val repository: RepositoryHolder,
    private val controller: ConsentSdkHolder,
    private val settingsId: String
) {

    /**
     * Only a failure in applying the settings comes back as a Result; fetch failures propagate as
     * exceptions.
     */
    suspend fun execute(): Result<Unit> {
        // A failed fetch is rethrown before the settings are applied
        repository
            .fetchSettings(controller.servicePath, settingsId)
            .getOrThrow()

        return controller.applySettings(settingsId)
    }
}
