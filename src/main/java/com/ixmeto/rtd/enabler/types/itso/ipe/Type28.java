package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;
import com.ixmeto.rtd.enabler.types.itso.LOCE;

import java.util.Arrays;
import java.util.Calendar;

/**
 * ITSO Type 28 IPE.
 */
public class Type28 extends IPE {

   /**
    * 1 bit. euro - Values are valued in Euros 
    */
   private boolean euro = false;
   
   /**
    * 4 bits. passbackTime - Pass back time
    */
   private byte passbackTime = 0;
   
   /**
    * 1 bit. offPeakOnly - Off-Peak validity only 
    */
   private boolean offPeakOnly = false;
   
   /**
    * 1 bit. weekdayOnly - Weekday validity only
    */
   private boolean weekdayOnly = false;
   
   /**
    * 1 bit. firstClass - First/Standard Class 
    */
   private boolean firstClass = false;
   
   /**
    * 1 bit. ownerExpiry - Owner-defined expiry time 
    */
   private boolean ownerExpiry = false;
   
   /**
    * 1 bit. fareValue - Fare value flag, top bit of offset 8 when fare bytes are present
    */
   private boolean fareValue = false;

   /**
    * If the low nibble of offset 7 is zero, the fare bytes (read from offset 8) are set.
    * 
    * Otherwise the area validity origin and destination are read as LOCEs from
    * offsets 8 and 12.
    */
   private String fareBytes = null;
   /**
    * Null when the low nibble of offset 7 is zero, as fareBytes is used instead.
    */
   private LOCE areaValidityOrigin = null;
   private LOCE areaValidityDest = null;

   /**
    * 5/5/5/5/5/5 bits.  Seal expiry time ticks.
    */
   private byte expiryTick1 = 0;
   private byte expiryTick2 = 0;
   private byte expiryTick3 = 0;
   private byte expiryTick4 = 0;
   private byte expiryTick5 = 0;
   private byte expiryTick6 = 0;
   
   /**
    * 1 bit. validOnDayOfIssue - Valid on day of issue
    */
   private boolean validOnDayOfIssue = false;

   /**
    * 1 bit. validOnDayOfExpiry - Valid on day of expiry
    */
   private boolean validOnDayOfExpiry = false;
   
   /**
    * 8 bits. seqNum - Only present if the header indicates it
    */
   private short seqNum = 0;

   /**
    * amountPaid = Amount information about the price paid 
	 * - 4 bit currency code followed by the value
    */
   private Amount amountPaid = null;
   
   private Calendar lastUseDTS = null;

   /**
    * Built from the 14 bits spanning offset 2 and the top of offset 3.
    */
   private Calendar issueDate = null;
   
   /**
    * Construct a new Type28 from the given byte array.
    * 
    * @param entry the directory entry of this IPE
    * @param data the raw IPE bytes, modified while parsing
    * @throws IndexOutOfBoundsException if the data is too short
    */
   public Type28(IPEDirEntry entry, byte[] data) throws IndexOutOfBoundsException {
      super(entry, data, 0);
      // Offset 2 and the top 6 bits of offset 3 - 14 bits
      int tempIssueDate = ((data[2] & 0xFF) << 8 | (data[3] & 0xFF)) & 
    		  0xFFFC;
      // The mask drops the low 2 bits before the shift. For example, bytes 0x12 0x34 give 0x1234,
      // then 0x48D (1165).
      issueDate = CalendarUtils.createITSODate(tempIssueDate >>> 2);
      
      // Offset 3 - Bit 1 - 1 bit
      euro = ByteUtils.isBitSet(data[3], 1);
      
      // Offset 4 - high nibble - 4 bits
      passbackTime = (byte) ((data[4] & 0xF0) >>> 4);
      
      // Currency code in the low nibble of offset 4, value in offsets 5 + 6
      int tempAmountPaid = (data[5] & 0xFF) << 8 | data[6] & 0xFF;
      amountPaid = new Amount((byte) (data[4] & 0x0F), tempAmountPaid);
      
      // Offset 7 - high nibble - 4 bits
      byte flags = (byte) ((data[7] & 0xF0) >>> 4);
      // Flag bits 0..3 are bits 4..7 of offset 7. For example, 0xA0 gives flags 0xA, setting
      // weekdayOnly and ownerExpiry.
      offPeakOnly = ByteUtils.isBitSet(flags, 0);
      weekdayOnly = ByteUtils.isBitSet(flags, 1);
      firstClass = ByteUtils.isBitSet(flags, 2);
      ownerExpiry = ByteUtils.isBitSet(flags, 3);
      
      // Exactly one branch runs: either fareBytes is set and the LOCEs stay null, or the reverse.
      // toString relies on this through its fareBytes null check.
      if ((data[7] & 0x0F) == 0){
    	 // Fare value flag is the top bit of offset 8
         fareValue = ByteUtils.isBitSet(data[8], 7);
         // If it is set (i.e. TRUE), force it to zero for reading.
         data[8] &= 0x7F;
         // The flag bit was cleared in the caller's array just above, so the string holds only the
         // fare value. The caller's data is left modified.
         fareBytes = ByteUtils.byteArrayToString(data, 8, 8);
      } else {
    	 // Clear the flag nibble, leaving the LOCE type in the low nibble.
         data[7] &= 0x0F;
         
    	 // Need to convert the start of the LOCE array. Essentially, this is its "type"
         byte leadByte = (byte) 200;
         // The lead byte is 200 plus the LOCE type nibble, e.g. nibble 3 gives 203 (0xCB, stored
         // as -53).
         leadByte += (byte) (data[7] & 0x0F);
         // Both LOCEs share the same lead byte; origin takes bytes 8..11 and destination bytes
         // 12..15.
         areaValidityOrigin = new LOCE(8, data, leadByte, 4);
         areaValidityDest = new LOCE(12, data, leadByte, 4);
      }
      // The last use date/time is at offset 21 in both branches.
      lastUseDTS = CalendarUtils.byteArrayToDTS(data, 21);
      
      // With no sequence number the offset stays 24, already aligned. With one it becomes 25 and
      // is rounded up to 28. So the instance ID is at 24 or 28, the seal at 32 or 36, and the tick
      // block at 40 or 44. Data shorter than 44 or 48 bytes throws.
      int sequenceIdCurrentOffset = 24;
      // Presence comes from the header bitmap, so every offset after this depends on it.
      if (isSeqNumPresent()) {
    	  // Offset 24 - 8 bits
          seqNum = ByteUtils.b2s((data[24]));
          sequenceIdCurrentOffset +=1;
      }

      //Align the data to the next 4 byte boundary
      while(sequenceIdCurrentOffset % 4 != 0){
    	  sequenceIdCurrentOffset +=1;
      }
	  
      instanceID = new IPEInstanceID(sequenceIdCurrentOffset, data);
      // The 8 byte seal follows 8 bytes after the start of the instance ID
      sequenceIdCurrentOffset += 8;
      seal = Arrays.copyOfRange(data, sequenceIdCurrentOffset, sequenceIdCurrentOffset + 8);
      // Skip past the seal. The next four bytes hold six 5-bit expiry ticks in bits 31..2, then
      // the two validity flags in bits 1 and 0.
      sequenceIdCurrentOffset += 8;

      // Top 5 bits of the first byte
      expiryTick1 = (byte) ((data[sequenceIdCurrentOffset] & 0xF8) >>> 3);
      // 3 low bits of the first byte & 2 high bits of the second byte
      expiryTick2 = (byte) (((data[sequenceIdCurrentOffset] & 0x07) <<2) | 
    		  (data[sequenceIdCurrentOffset + 1] & 0xC0) >>> 6);
      // Bits 1..5 of the second byte
      expiryTick3 = (byte) ((data[sequenceIdCurrentOffset + 1] & 0x3E) >>> 1);
      // Low bit of the second byte & high nibble of the third byte
      expiryTick4 = (byte) ((data[sequenceIdCurrentOffset + 2] & 0xF0) >>> 4 |
    		  ((byte)(data[sequenceIdCurrentOffset+1] & 0x01) << 4));
      // Low nibble of the third byte & high bit of the fourth byte
      expiryTick5 = (byte) ((byte)((data[sequenceIdCurrentOffset + 2] & 0x0F)) << 1 |  
    		  ((data[sequenceIdCurrentOffset + 3] & 0x80) >>> 7));
      //Bits 2,3,4,5 & 6 (0x7C) 
      expiryTick6 = (byte) (((byte)(data[sequenceIdCurrentOffset + 3] & 0x7C)) >>> 2);
      // These two flags are the low bits of the fourth tick byte, left over after expiryTick6
      // takes bits 2..6.
      validOnDayOfIssue = ByteUtils.isBitSet(data[sequenceIdCurrentOffset + 3], 1);
      validOnDayOfExpiry = ByteUtils.isBitSet(data[sequenceIdCurrentOffset + 3], 0);
   }

	/**
	 * Amount information about the price paid 
	 *  - 4 bit currency code followed by the value
	 *  
	 * @return amountPaid 
	 */
	public Amount getAmountPaid() {
		return amountPaid;
	}
	
	/**
	 * LOCE: Area validity destination
	 * 
	 * @return location
	 */
	public LOCE getAreaValidityDest() {
		return areaValidityDest;
	}

	/**
	 * LOCE: Area validity origin
	 * 
	 * @return location
	 */
	public LOCE getAreaValidityOrigin() {
		return areaValidityOrigin;
	}
	
	/**
	 * @return the fareBytes. NULL if valid through area
	 */
	public String getFareBytes() {
		return fareBytes;
	}
	
	/**
	 * @return the instanceID
	 */
	public IPEInstanceID getInstanceID() {
		return instanceID;
	}
	
	/**
	 * 14 bits. Date of issue.
	 * 
	 * @return the issueDate
	 */
	public Calendar getIssueDate() {
		return issueDate;
	}
	
	public Calendar getLastUseDTS() {
		return lastUseDTS;
	}

	/**
	 * 4 bits. Pass back time
	 * @return the passbackTime
	 */
	public byte getPassbackTime() {
		return passbackTime;
	}
	
	/**
	 * 8 bits. Only set if the sequence number header bit is set.
	 * @return the seqNum
	 */
	public short getSeqNum() {
		return seqNum;
	}
	
	/**
	 * @return the expiryTick1
	 */
	public byte getexpiryTick1() {
		return expiryTick1;
	}
	
	/**
	 * @return the expiryTick2 - The 3 high bits come from the first byte, the other 2
	 * from the 2 high bits of the second byte.
	 */
	public byte getexpiryTick2() {
		return expiryTick2;
	}
	
	/**
	 * @return the expiryTick3
	 */
	public byte getexpiryTick3() {
		return expiryTick3;
	}
	
	/**
	 * @return the expiryTick4
	 */
	public byte getexpiryTick4() {
		return expiryTick4;
	}

	/**
	 * @return the expiryTick5
	 */
	public byte getexpiryTick5() {
		return expiryTick5;
	}
	
	/**
	 * @return the expiryTick6
	 */
	public byte getexpiryTick6() {
		return expiryTick6;
	}
	
	/**
	 * 1 bit. Valid on day of issue
	 * @return validOnDayOfIssue status.
	 */
	public boolean isValidOnDayOfIssue() {
	    return validOnDayOfIssue;
	}

	/**
	 * 1 bit. Valid on day of expiry
	 * @return validOnDayOfExpiry status.
	 */
	public boolean isValidOnDayOfExpiry() {
	    return validOnDayOfExpiry;
	}
	
	/**
	 * @return the euro
	 */
	public boolean isEuro() {
		return euro;
	}
	
	
	/**
	 * 1 bit. fareValue - Fare value flag
	 * @return the fareValue
	 */
	public boolean isFareValue() {
		return fareValue;
	}
	
	/**
	 * 1 bit. First/Standard class
	 * @return true for 1st class false for 2nd class
	 */
	public boolean isFirstClass() {
		return firstClass;
	}

	/**
	 * 1 bit. Off-Peak validity only if TRUE
	 * @return the offPeakOnly
	 */
	public boolean isOffPeakOnly() {
		return offPeakOnly;
	}      

	/**
	 * 1 bit. Owner defined expiry time
	 * @return the ownerExpiry
	 */
	public boolean isOwnerDefinedExpiryTime() {
		return ownerExpiry;
	}

	/**
	 * 1 bit. Bit 7 of the header bitmap
	 * @return true if header field present
	 */
	public boolean isSeqNumPresent() {
		// The constructor calls this while parsing, so the header must be available before the
		// offset of the instance ID is worked out.
		return ByteUtils.isBitSet(getHeader().getBitMap(), 7);
	}

	/**
	 * 1 bit. Weekday only
	 *
	 * @return the weekdayOnly
	 */
	public boolean isWeekdayOnly() {
		return weekdayOnly;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(", issueDate=");
		ToStringFormatter.appendCalendar(issueDate, sb, ", isEuro=");
		sb.append(euro);
		sb.append(", passbackTime=");
		sb.append(passbackTime);
		sb.append(", amountPaid=");
		sb.append(amountPaid);
		sb.append(", offPeakOnly=");
		sb.append(offPeakOnly);
		sb.append(", weekdayOnly=");
		sb.append(weekdayOnly);
		sb.append(", firstClass=");
		sb.append(firstClass);
		sb.append(", ownerExpiry=");
		sb.append(ownerExpiry);
		// This follows the constructor's branch: fare fields when fareBytes was read, otherwise
		// the two area LOCEs.
		if(fareBytes != null){
			sb.append(", isFareValue=");
			sb.append(fareValue);
			sb.append(", fareBytes=0x");
			sb.append(fareBytes);
		}
		else{
			sb.append(", areaValidityOrigin=");
			sb.append(areaValidityOrigin);
			sb.append(", areaValidityDest=");
			sb.append(areaValidityDest);
		}
		sb.append(", lastUseDTS=");
		ToStringFormatter.appendCalendar(lastUseDTS, sb, ", expiryTick1=");
		sb.append(expiryTick1);
		sb.append(", expiryTick2=");
		sb.append(expiryTick2);
		sb.append(", expiryTick3=");
		sb.append(expiryTick3);
		sb.append(", expiryTick4=");
		sb.append(expiryTick4);
		sb.append(", expiryTick5=");
		sb.append(expiryTick5);
		sb.append(", expiryTick6=");
		sb.append(expiryTick6);
		sb.append(", validOnDayOfIssue=");
		sb.append(validOnDayOfIssue);
		sb.append(", validOnDayOfExpiry=");
		sb.append(validOnDayOfExpiry);
		// When no sequence number is present, seqNum keeps its default of 0, so it is left out.
		if (isSeqNumPresent()) {
			sb.append(", seqNum=");
			sb.append(seqNum);
		}
		sb.append(", instanceID=");
		sb.append(instanceID);
		sb.append(", seal=0x");
		sb.append(ByteUtils.byteArrayToString(seal));
		sb.append("]");
		return sb.toString();
	}
}
