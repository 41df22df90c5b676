/*
 * Describes consent section 13, region code usfl, as twelve ordered field definitions built once
 * in the constructor. Each definition gives a name, a type, a number (6 for Version, 2 for every
 * other field), an element count for arrays or null, and a default value. The getters return the
 * fixed id, code and list, and the constructor calls the inherited initialize only after the list
 * is stored.
 */
package app.consent.usnat;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.t_2;

import data.field.FieldDefinition;
import data.field.FieldType;

import org.jetbrains.annotations.NotNull;

public final class UsFloridaPrivacySection extends CampaignManager {

  @NotNull
  public static final ChallengeApi Companion = new ChallengeApi();

  public final int sectionId = 13;

  public final String regionCode = "usfl";

  public final List<FieldDefinition> elements;

  public UsFloridaPrivacySection() {
    List<FieldDefinition> list = new ArrayList();
    list.add(new FieldDefinition("Version", FieldType.INT, 6, null, 1));
    list.add(new FieldDefinition("ProcessingNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("SaleOptOut", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, null, 0));
    // Eight zeros, one default per element; this count has to equal the element count of 8 given
    // to SensitiveDataProcessing below.
    List<Integer> sensitiveDataDefaults = new ArrayList<>(8);
    for (int i = 0; i < 8; i++) {
      sensitiveDataDefaults.add(0);
    }
    list.add(new FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, 8, sensitiveDataDefaults));
    // Three zeros matching the element count of 3 in the KnownChildSensitiveDataConsents
    // definition below.
    List<Integer> childConsentDefaults = new ArrayList<>(3);
    for (int i = 0; i < 3; i++) {
      childConsentDefaults.add(0);
    }
    list.add(new FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT_ARRAY, 2, 3, childConsentDefaults));
    list.add(new FieldDefinition("AdditionalDataProcessingConsent", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, null, 0));
    this.elements = t_2.f(list.toArray(new FieldDefinition[0]));

    // Runs last so that anything reading getElements during it sees the full list rather than
    // null.
    initialize();
  }

  @Override
  public final int getSectionId() {
    return this.sectionId;
  }

  @Override
  public final String getRegionCode() {
    return this.regionCode;
  }

  @Override
  public final List<FieldDefinition> getElements() {
    return this.elements;
  }
}
