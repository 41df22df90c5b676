package predefined.ui

import app.consent2.CategoryProps
import cards.CardUIContent

data class PredefinedUICardUI(
    val id: String,
    val title: String,
    val shortDescription: String?,
    val mainSwitchSettings: MainSwitchSettings?,
    val content: CardUIContent?,
    val switchSettings: ArrayList<AuthSuccessResult>? = null,
    val dependantSwitchSettings: List<AuthSuccessResult>? = null
) {
    /**
     * The short description is always null; dependant settings come straight from the TCF item.
     */
    constructor(
        tcfHolder: TcfItem,
        f: CardUIContent?,
        list: ArrayList<AuthSuccessResult>?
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
     * Derives the main switch and the per-service settings from the category's services.
     */
    constructor(
        entry: CategoryProps,
        t0: PredefinedUICardUISwitchSettings?,
        s: String?
    ) : this(
        entry = entry,
        a1 = mainSwitchSettingsFor(entry),
        t0 = t0,
        s = s,
        list = servicesSettingsFor(entry),
    )
    /**
     * The given list lands in dependantSwitchSettings; switchSettings is always null here.
     */
    constructor(
        entry: CategoryProps,
        a1: MainSwitchSettings? = null,
        t0: PredefinedUICardUISwitchSettings?,
        s: String?,
        list: ArrayList<AuthSuccessResult>? = null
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
     * Service cards carry no switch lists; both default to null.
     */
    constructor(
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
        // Consent is on when at least one service has consent; an empty service list gives false.
        private fun mainSwitchSettingsFor(entry: CategoryProps): MainSwitchSettings {
            return MainSwitchSettings(
                isLegIntOn = entry.category.d,
                isConsentOn = entry.services
                    .takeIf { it.isNotEmpty() }?.any { it.consent.status } ?: false
            )
        }

        // One entry per service in the services' order; an empty category yields an empty list.
        private fun servicesSettingsFor(entry: CategoryProps): ArrayList<AuthSuccessResult> {
            return entry.services
                .map {
                    AuthSuccessResult(
                        id = LocalizationSource.id(it),
                        result = MainSwitchSettings(it)
                    )
                }
                .toCollection(ArrayList())
        }
    }
}
