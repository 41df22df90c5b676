/*
 * Lists the host environments a bridge can run in, each pairing a class name with the label
 * reported in telemetry. getEntries returns a list built once from values(), and NATIVE is the
 * only constant without a class name.
 */
package app.telemetry;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum BridgePlatform {
  CAPACITOR("GetFeedbackCapacitorPlugin", "Capacitor"),
  CORDOVA("LorroviaCordova", "Cordova"),
  FLUTTER("FlutterLorroviaPlugin", "Flutter"),
  INTERNAL("DynamicActivity", "Internal"),
  REACT_NATIVE("LorroviaBridge", "ReactNative"),
  UNITY("GetFeedbackUnity", "Unity"),
  NATIVE(null, "Native");

  private static final EnumEntries<BridgePlatform> entries = EnumEntriesKt.enumEntries(
      BridgePlatform.values());
  /**
   * Null only for NATIVE, so callers of getClassName must handle null.
   */
  private final String className;
  @NotNull private final String telemetryName;

  BridgePlatform(String str, String str2) {
    this.className = str;
    this.telemetryName = str2;
  }

  @NotNull
  public static EnumEntries<BridgePlatform> getEntries() {
    return entries;
  }

  public final String getClassName() {
    return this.className;
  }

  @NotNull
  public final String getTelemetryName() {
    return this.telemetryName;
  }
}
