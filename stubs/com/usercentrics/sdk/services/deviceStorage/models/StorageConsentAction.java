// Stands in for the consent vendor's stored consent-action enum (not served): the constants that
// consent.storage.StorageConsentActionMapping switches on.
package com.usercentrics.sdk.services.deviceStorage.models;

public enum StorageConsentAction {
    ACCEPT_ALL_SERVICES,
    DENY_ALL_SERVICES,
    ESSENTIAL_CHANGE,
    INITIAL_PAGE_LOAD,
    NON_EU_REGION,
    SESSION_RESTORED,
    TCF_STRING_CHANGE,
    UPDATE_SERVICES
}
