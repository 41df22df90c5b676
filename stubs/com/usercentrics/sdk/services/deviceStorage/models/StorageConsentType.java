// Stands in for the consent vendor's stored consent-type enum (not served): the constants that
// consent.storage.StorageConsentTypeMapping switches on.
package com.usercentrics.sdk.services.deviceStorage.models;

public enum StorageConsentType {
    EXPLICIT,
    IMPLICIT
}
