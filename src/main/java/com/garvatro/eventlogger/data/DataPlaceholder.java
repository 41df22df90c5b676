/*
 * Empty final class with no fields or behaviour beyond construction.
 */
package com.garvatro.eventlogger.data;

public final class DataPlaceholder {
   public DataPlaceholder() {
   }
}
