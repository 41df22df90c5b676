/*
 * Builds a table from StorageConsentType ordinals to branch numbers: EXPLICIT maps to 1, IMPLICIT
 * maps to 2, and any other ordinal stays 0, which means no branch.
 */
package consent.storage;

import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType;

/**
 * Switch table from StorageConsentType ordinals to branch indices.
 */
public abstract class StorageConsentTypeMapping {
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[StorageConsentType.values().length];
    try {
      mapping[StorageConsentType.EXPLICIT.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentType.IMPLICIT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
