/*
 * Two sources a feedback request can come from, each carrying the fixed text that getOrigin
 * returns; getEntries returns a list built once from values().
 */
package app.telemetry;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum FeedbackOrigin {
  VIEW("View"),
  ACTIVITY("Activity");

  private static final EnumEntries<FeedbackOrigin> entries = EnumEntriesKt.enumEntries(FeedbackOrigin.values());
  @NotNull private final String origin;

  FeedbackOrigin(String origin) {
    this.origin = origin;
  }

  @NotNull
  public static EnumEntries<FeedbackOrigin> getEntries() {
    return entries;
  }

  @NotNull
  public final String getOrigin() {
    return this.origin;
  }
}
