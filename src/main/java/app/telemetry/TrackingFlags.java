/*
 * Bit flags for what to track, where each base constant is a distinct power of two, so values can
 * be OR-ed together and tested with masks.
 */
package app.telemetry;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum TrackingFlags {
  NO_TRACKING(0),
  METHOD(1),
  PROPERTY(2),
  NETWORK(4),
  MEMORY(8),
  METADATA(16),
  /**
   * Earlier constants already exist here because enum constants initialize in order, and
   * 1+2+4+8+16 gives 31.
   */
  ALL(METHOD.value + PROPERTY.value + NETWORK.value + MEMORY.value + METADATA.value);

  private static final EnumEntries<TrackingFlags> entries = EnumEntriesKt.enumEntries(TrackingFlags.values());

  private final int value;

  TrackingFlags(int value) {
    this.value = value;
  }

  @NotNull
  public static EnumEntries<TrackingFlags> getEntries() {
    return entries;
  }

  public final int getValue() {
    return value;
  }
}
