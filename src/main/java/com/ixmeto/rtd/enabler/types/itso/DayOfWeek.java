/*
 * Holds a 16-bit validity bitmap and reads it as flags through ByteUtils.isBitSet: Monday to
 * Sunday map to bits 7 down to 1, bit 0 marks special days, and only bits 0 to 7 are ever queried.
 */
package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;

/**
* Class encapsulates the valid days of the week
*
*/
public class DayOfWeek implements Serializable
{

   /** A 16 bit bitmap of the days of the week of validity */
   private final short dayBits;

   public boolean isMonday()
   {
      return ByteUtils.isBitSet(dayBits, 7);
   }

   public boolean isTuesday()
   {
      return ByteUtils.isBitSet(dayBits, 6);
   }

   public boolean isWednesday()
   {
      return ByteUtils.isBitSet(dayBits, 5);
   }

   public boolean isThursday()
   {
      return ByteUtils.isBitSet(dayBits, 4);
   }

   public boolean isFriday()
   {
      return ByteUtils.isBitSet(dayBits, 3);
   }

   public boolean isSaturday()
   {
      return ByteUtils.isBitSet(dayBits, 2);
   }

   public boolean isSunday()
   {
      return ByteUtils.isBitSet(dayBits, 1);
   }

   /**
    * Bit 0 is tested on its own, so it can be set alongside any mix of weekday bits.
    */
   public boolean isSpecialDays()
   {
      return ByteUtils.isBitSet(dayBits, 0);
   }

   /**
    * No range check is made; any short value is stored as given.
    */
   public DayOfWeek(short dayBits) {
      this.dayBits = dayBits;
   }

}
