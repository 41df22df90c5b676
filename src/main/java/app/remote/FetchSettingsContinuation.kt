/*
 * Wraps one settings request as a suspend function: on invoke it reads version, headers and holder
 * from owner at that moment, not at construction, and GETs the settings JSON through
 * holder.httpClient.
 */
package app.remote

internal class FetchSettingsContinuation(
    private val owner: SettingsDataSource,
    private val settingsId: String,
    private val locale: String,
) : suspend () -> SettingsResponse {

    override suspend fun invoke(): SettingsResponse {
        val version = owner.version
        val headers = owner.headers()
        val holder = owner.holder
        // E.g. settingsId abc, locale de and version 2 give the base URL followed by
        // /settings/abc/de/2.json.
        val url = buildString {
            append(holder.apiEndpoint.baseUrl())
                .append("/settings/")
                .append(settingsId)
                .append("/")
                .append(locale)
                .append("/")
                .append(version)
                .append(".json")
        }

        return holder.httpClient.get(url, headers)
    }
}
