/*
 * Gives each MonitoringLevel ordinal a switch case number: ERROR 1, WARN 2, INFO 3, DEBUG 4. This
 * order differs from MonitoringLevelMapping.
 */
package com.garvatro.eventlogger.domain.processor;

import com.garvatro.eventlogger.domain.model.MonitoringLevel;

public abstract class ProcessorLevelMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Sizing the array from values() keeps every current ordinal in range, and missing entries
      // default to 0.
      int[] mapping = new int[MonitoringLevel.values().length];
      try {
         mapping[MonitoringLevel.ERROR.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.WARN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.INFO.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.DEBUG.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
