/*
 * Gives each MonitoringLevel ordinal a switch case number: INFO 1, WARN 2, ERROR 3, DEBUG 4. Any
 * other constant keeps 0.
 */
package com.garvatro.eventlogger.data;

import com.garvatro.eventlogger.domain.model.MonitoringLevel;

public abstract class MonitoringLevelMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[MonitoringLevel.values().length];
      // If a constant is absent from the enum at run time, NoSuchFieldError is caught and its slot
      // stays 0.
      try {
         mapping[MonitoringLevel.INFO.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.WARN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.ERROR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[MonitoringLevel.DEBUG.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
