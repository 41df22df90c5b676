/*
 * Turns TCF items, consent categories and single services into card view models for the predefined
 * UI. Each secondary constructor maps its source onto the primary fields. The companion works out
 * the switch states that category cards need.
 */
package predefined.ui

import app.bridge3.ChallengeAction
import app.consent2.CategoryProps

data class PredefinedUICardUI(
    val id: String,
    val title: String,
    val shortDescription: String?,
    val mainSwitchSettings: MainSwitchSettings?,
    val content: ChallengeAction?,
    val switchSettings: ArrayList<PredefinedUIDependantSwitchSettings>? = null,
    val dependantSwitchSettings: List<PredefinedUIDependantSwitchSettings>? = null
) {
    /**
     * TCF cards never get a short description. The main and dependant switch settings come from
     * the item, while the caller's list fills switchSettings.
     */
    constructor(
        tcfHolder: TcfItem,
        f: ChallengeAction?,
        list: ArrayList<PredefinedUIDependantSwitchSettings>?
    ) : this(
        id = tcfHolder.id,
        title = tcfHolder.name,
        shortDescription = null,
        mainSwitchSettings = tcfHolder.switchSettings,
        content = f,
        switchSettings = list,
        dependantSwitchSettings = tcfHolder.dependantSwitchSettings
    )
    /**
     * This passes named arguments to the five-argument category constructor. The main switch comes
     * from mainSwitchSettingsFor and the per-service list from servicesSettingsFor.
     */
    constructor(
        entry: CategoryProps,
        t0: ChallengeAction?,
        s: String?
    ) : this(
        entry = entry,
        a1 = mainSwitchSettingsFor(entry),
        t0 = t0,
        s = s,
        list = servicesSettingsFor(entry),
    )
    /**
     * Unlike the TCF path, this constructor puts list into dependantSwitchSettings and forces
     * switchSettings to null. Callers can leave out a1 and list, which then default to null.
     */
    constructor(
        entry: CategoryProps,
        a1: MainSwitchSettings? = null,
        t0: ChallengeAction?,
        s: String?,
        list: ArrayList<PredefinedUIDependantSwitchSettings>? = null
    ) : this(
        id = LocalizationSource.id(entry.category),
        title = entry.category.b,
        shortDescription = s,
        mainSwitchSettings = a1,
        content = t0,
        switchSettings = null,
        dependantSwitchSettings = list
    )
    /**
     * Service cards leave both switch lists at their null defaults. Passing x0 as content compiles
     * only because PredefinedUISingleServiceCardContent is a ChallengeAction.
     */
    internal constructor(
        service: Service,
        a1: MainSwitchSettings?,
        x0: PredefinedUISingleServiceCardContent?
    ) : this(
        id = LocalizationSource.id(service),
        title = service.name,
        shortDescription = service.description,
        mainSwitchSettings = a1,
        content = x0
    )

    internal companion object {
        private fun mainSwitchSettingsFor(entry: CategoryProps): MainSwitchSettings {
            // isConsentOn is true when at least one service has consent.status set. For example,
            // statuses [false, true] give true, and an empty service list gives false.
            return MainSwitchSettings(
                isLegIntOn = entry.category.d,
                isConsentOn = entry.services
                    .takeIf { it.isNotEmpty() }?.any { it.consent.status } ?: false
            )
        }

        private fun servicesSettingsFor(entry: CategoryProps): ArrayList<PredefinedUIDependantSwitchSettings> {
            // This builds one entry per service, keyed by its localized id and kept in service
            // order. No services gives an empty list, not null.
            return entry.services
                .map {
                    PredefinedUIDependantSwitchSettings(
                        id = LocalizationSource.id(it),
                        switchSettings = MainSwitchSettings(it)
                    )
                }
                .toCollection(ArrayList())
        }
    }
}
