/*
 * Builds a table from each StorageConsentAction constant's ordinal to a branch number from 1 to 8,
 * for use by a switch over that enum.
 */
package consent.storage;

import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction;

/**
 * Switch table from StorageConsentAction ordinals to branch indices.
 */
public abstract class StorageConsentActionMapping {
  /**
   * Indexed by ordinal; a slot holding 0 means no branch, which is what any constant not listed
   * below gets.
   */
  public static final int[] $EnumSwitchMapping$0;

  static {
    int[] mapping = new int[StorageConsentAction.values().length];
    // Each assignment is guarded on its own. If a constant is missing from the enum at run time,
    // the NoSuchFieldError skips only that slot and the rest still fill.
    try {
      mapping[StorageConsentAction.ACCEPT_ALL_SERVICES.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.DENY_ALL_SERVICES.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.ESSENTIAL_CHANGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.INITIAL_PAGE_LOAD.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.NON_EU_REGION.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.SESSION_RESTORED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.TCF_STRING_CHANGE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      mapping[StorageConsentAction.UPDATE_SERVICES.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    $EnumSwitchMapping$0 = mapping;
  }
}
