/*
 * Describes consent section 11, region code usut, as twelve ordered field definitions built in the
 * constructor, each with a name, a type, a number (6 for Version, 2 for the rest), an array
 * element count or null, and a default. Construction follows the same order as the Florida
 * section: fill the list, store it, then call the inherited initialize. Unlike Florida it has
 * SharingNotice and SensitiveDataProcessingOptOutNotice, and lacks ProcessingNotice and
 * AdditionalDataProcessingConsent.
 */
package app.consent.usnat;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.t_2;

import data.field.FieldDefinition;
import data.field.FieldType;

import org.jetbrains.annotations.NotNull;

public final class UsUtahPrivacySection extends CampaignManager {

  @NotNull
  public static final DecodePath Companion = new DecodePath();
  
  public final int sectionId = 11;

  public final String regionCode = "usut";

  public final List<FieldDefinition> elements;

  public UsUtahPrivacySection() {
    List<FieldDefinition> list = new ArrayList();
    list.add(new FieldDefinition("Version", FieldType.INT, 6, null, 1));
    list.add(new FieldDefinition("SharingNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("SensitiveDataProcessingOptOutNotice", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("SaleOptOut", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, null, 0));
    // Eight zero defaults, matching the element count of 8 given to SensitiveDataProcessing.
    List<Integer> sensitiveDataDefaults = new ArrayList<>(8);
    for (int i = 0; i < 8; i++) {
      sensitiveDataDefaults.add(0);
    }
    list.add(new FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, 8, sensitiveDataDefaults));
    // A single value here, where the Florida section defines this name as a three-element array.
    list.add(new FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, null, 0));
    list.add(new FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, null, 0));
    this.elements = t_2.f(list.toArray(new FieldDefinition[0]));

    // Called after elements is assigned, so getElements does not return null while it runs.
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
