/*
 * Flattens five TCF kinds (purposes, special features, stacks, special purposes and vendors) into
 * one holder that PredefinedUICardUI's TCF constructor reads. Each constructor assigns every field
 * and uses fixed defaults where its source kind has no value. Only purposes, special features and
 * stacks can carry switch settings, and those always start with legitimate interest off. Only
 * stacks carry dependant switch settings.
 */
package predefined.ui

import app.consent2.PurposeProps
import app.consent2.SpecialFeatureProps
import app.consent2.SpecialPurposeProps
import app.consent2.StackProps
import app.consent2.VendorProps

/**
 * Convenience TCF data holder
 */
class TcfItem {
    internal val id: String
    internal val number: Int
    internal val name: String
    internal val isRequired: Boolean
    internal val isConsented: Boolean
    internal val isHidden: Boolean
    internal val switchSettings: MainSwitchSettings?
    internal val description: String
    /**
     * The list is untyped, and stacks and vendors always get an empty one.
     */
    internal val subItems: List<*>
    internal val hasLegitimateInterest: Boolean
    internal val isDisabled: Boolean
    internal val dependantSwitchSettings: ArrayList<PredefinedUIDependantSwitchSettings>?

    internal val order: Int?

    constructor(purposeProps: PurposeProps, hasMainSwitch: Boolean, isGDPRDetected: Boolean) {
        val purpose = purposeProps.purpose
        this.id = LocalizationSource.id(purpose)
        this.number = purpose.c
        this.name = purpose.d
        this.isRequired = purpose.f
        this.isConsented = purposeProps.isConsented
        this.isHidden = purposeProps.isHidden
        this.hasLegitimateInterest = purpose.h
        // The purpose's i flag disables the item only when GDPR is not detected. For example, i
        // true with isGDPRDetected true gives false, and with isGDPRDetected false gives true.
        this.isDisabled = purpose.i && isGDPRDetected.not()

        // A purpose gets a switch only when hasMainSwitch and legitimate interest are both true.
        // Consent then mirrors isConsented and isLegIntOn stays false. Otherwise switchSettings is
        // null.
        this.switchSettings = if (hasMainSwitch && this.hasLegitimateInterest) {
            MainSwitchSettings(
                isLegIntOn = false,
                isConsentOn = this.isConsented
            )
        } else {
            null
        }
        this.description = purpose.a
        this.subItems = purpose.b
        this.dependantSwitchSettings = null
        this.order = purpose.k
    }

    constructor(specialFeatureProps: SpecialFeatureProps, hasMainSwitch: Boolean) {
        val specialFeature = specialFeatureProps.specialFeature
        this.id = LocalizationSource.id(specialFeature)
        this.number = specialFeature.c
        this.name = specialFeature.d
        this.isRequired = specialFeature.f
        this.isConsented = specialFeatureProps.isConsented
        this.isHidden = false
        // Special features have no legitimate interest, so hasMainSwitch alone decides whether a
        // switch exists.
        this.switchSettings = if (hasMainSwitch) {
            MainSwitchSettings(
                isLegIntOn = false,
                isConsentOn = this.isConsented
            )
        } else {
            null
        }
        this.description = specialFeature.a
        this.subItems = specialFeature.b
        this.hasLegitimateInterest = false
        this.isDisabled = false
        this.dependantSwitchSettings = null
        this.order = null
    }

    /**
     * A stack is never required, hidden or disabled. Its dependant switch list is stored exactly
     * as the caller passed it.
     */
    constructor(
        stackProps: StackProps,
        hasStackSwitch: Boolean,
        dependantSwitchSettings: ArrayList<PredefinedUIDependantSwitchSettings>
    ) {
        val stack = stackProps.stack
        id = LocalizationSource.id(stack)
        number = stack.b
        name = stack.c
        isRequired = false
        isConsented = stackProps.isConsented
        isHidden = false
        // hasStackSwitch decides whether a switch exists, and its consent state mirrors
        // isConsented.
        switchSettings = if (hasStackSwitch) {
            MainSwitchSettings(isLegIntOn = false, isConsentOn = isConsented)
        } else {
            null
        }
        this.dependantSwitchSettings = dependantSwitchSettings
        description = stack.a
        subItems = emptyList<Any?>()
        hasLegitimateInterest = false
        isDisabled = false
        order = null
    }

    /**
     * Special purposes are always hidden and never consented, and they get no switch of any kind.
     */
    constructor(purposeProps: SpecialPurposeProps) {
        val specialPurpose = purposeProps.specialPurpose
        this.id = LocalizationSource.id(specialPurpose)
        this.number = specialPurpose.c
        this.name = specialPurpose.d
        this.isRequired = false
        this.isConsented = false
        this.isHidden = true
        this.hasLegitimateInterest = false
        this.isDisabled = false
        this.switchSettings = null
        this.description = specialPurpose.a
        this.subItems = specialPurpose.b
        this.dependantSwitchSettings = null
        this.order = null
    }

    /**
     * Vendors never get switch settings here. isDisabled follows the same GDPR rule as purposes,
     * using the vendor's n flag.
     */
    constructor(vendorProps: VendorProps, isGDPRDetected: Boolean) {
        val vendor = vendorProps.vendor
        this.id = LocalizationSource.id(vendor)
        this.number = vendor.d
        this.name = vendor.g_2
        this.isRequired = false
        this.isConsented = vendorProps.isConsented
        this.isHidden = vendorProps.isHidden
        this.hasLegitimateInterest = vendor.m
        this.isDisabled = vendor.n && isGDPRDetected.not()
        this.switchSettings = null
        // Vendors have no description of their own, so this is an empty string rather than null.
        this.description = ""
        this.subItems = emptyList<Any?>()
        this.dependantSwitchSettings = null
        this.order = null
    }
}
