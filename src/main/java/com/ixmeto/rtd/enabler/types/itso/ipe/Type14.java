/*
 * Decodes a Type 14 entitlement element from a byte array whose fields start at index 2, storing
 * each field in state inherited from EntitlementIPE. The constructor reads a fixed block up to
 * index 19. It then reads optional parts in a set order, each gated by a header bitmap bit and
 * each moving the offset of the next, and finally passes the remaining position to initialise.
 * toString renders the same fields and checks the same presence flags, so only optional parts that
 * were parsed are shown.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.Amount;
import com.ixmeto.rtd.enabler.types.itso.HalfDayOfWeek;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;
import com.ixmeto.rtd.enabler.types.itso.LOC1;

/**
 * Instances of this class represent Type 14 IPE elements.
 */
public class Type14 extends EntitlementIPE{
	private static int sequenceCounter = 1;
	private static int sequenceTemp;
	
	/**
	 * Creates a new type 14 IPE instance, parsing the provided byte array.
	 * @param bytes				an array of bytes to parse
	 */
	public Type14(IPEDirEntry entry, byte[] bytes) {
		super(entry, bytes, 0);
		removeDate = ByteUtils.b2s(bytes[2]);
		// Big-endian 16-bit value; bytes 0x12 and 0x34 give 0x1234 (4660).
		cpicc = ((bytes[3] & 0xFF) << 8) | (bytes[4] & 0xFF);
		idFlags = ByteUtils.b2s(bytes[5]);
		areRoundingFlagsEnabled = ByteUtils.isBitSet(bytes[6],7);
		// Keeps only the low six bits of byte 6, so the range is 0 to 63; bit 7 of the same byte
		// was read above as the rounding-flags switch.
		passbackTime = (byte) ((int)bytes[6]&0x3F);
		
		//holder details
		holderID = ((bytes[7] & 0xFF) << 24) | ((bytes[8] & 0xFF) << 16) | ((bytes[9] & 0xFF) << 8) | (bytes[10] & 0xFF);
		// Bits 7 and 6 of byte 11 are read as flags only when rounding is enabled; the expiry date
		// below masks them off in either case.
		if(areRoundingFlagsEnabled){
			roundingFlag = ByteUtils.isBitSet(bytes[11],7);
			roundingValueFlag = ByteUtils.isBitSet(bytes[11],6);
		}
		// The expiry date is a 14-bit value made of the low six bits of byte 11 above byte 12;
		// bytes 0xC1 and 0x02 give 0x0102 (258).
		entitlementExpDate = CalendarUtils.createITSODate((((int)bytes[11]&0x3F)<<8) | (int)bytes[12] & 0xFF);

		//entitlement parameters
        byte bExp = (byte) (bytes[13] & 0x0F);
        byte bMantHH = bytes[14];
        short wMantLH = (short) (((bMantHH & 0x0F) << 8) | bytes[15] & 0xFF);
        short wMantLL =(short) (((bytes[16] & 0xFF) << 8 ) | bytes[17] & 0xFF);
        
        // Byte 14 is split: its high nibble goes into the Amount on its own, and its low nibble
        // tops the 12-bit word built with byte 15. Bytes 16–17 form the low word, and the low
        // nibble of byte 13 is the exponent.
        deposit = new Amount((byte) ((bMantHH & 0xF0) >> 4), wMantLH, bExp, wMantLL);
     				   				   
	    // The byte is an index into the enum's declared order, so a value past the last constant
	    // throws ArrayIndexOutOfBoundsException; the same holds for the profile code below.
	    entitlementCode = ITSOCodeResolver.EntitlementTypeCode.values()[ByteUtils.b2s(bytes[18])];
	    concClass = ITSOCodeResolver.ProfileCodeIOP.values()[ByteUtils.b2s(bytes[19])];
	    
	    // Optional parts begin at index 20 and must be read in this order, because each part that
	    // is present moves the start of the next.
	    int offset = 20;
	    
		//Optional parameters
		if(isSecondaryHolderIDPresent()){
			secondaryHolderID = ((bytes[offset++] & 0xFF) << 24) | ((bytes[offset++] & 0xFF) << 16) | ((bytes[offset++] & 0xFF) << 8) | (bytes[offset++] & 0xFF);
		}
	    
	    //additional optional properties
	    if(isHalfDayOfWeekPresent()){
	        // A two-byte half-day-of-week map comes first; the validAtOrFrom LOC1 follows it
	        // directly, and the LOC1's full length decides how far the offset moves.
	        int index = ((bytes[offset++] & 0xFF) << 8) | (bytes[offset++] & 0xFF);
	        halfDayOfWeek = new HalfDayOfWeek(index);
	        validAtOrFrom = new LOC1(offset, bytes);
	        offset += validAtOrFrom.getFullLOC1().length;
	    }
	    
	    if(isValidToPresent()){
	        validTo = new LOC1(offset, bytes);
	        offset += validTo.getFullLOC1().length;
	    }
	    
	    // initialise continues from the first byte after the last optional part that was present.
	    initialise(bytes, offset);
	}
	
	@Override
	public boolean isHalfDayOfWeekPresent(){
		sequenceTemp = ((sequenceCounter + 31) + 32) % 128;
		// Reads bitmap bit index 2, counting from zero, which the trailing note calls bit 3.
		boolean b2 = ByteUtils.isBitSet(super.getHeader().getBitMap(),2);//bit 3
		sequenceTemp = ((sequenceCounter + 46) + 47) % 128;
		if((sequenceTemp % 2) == 0) {
			return b2;
		}
		throw null;
	}

	public boolean isValidToPresent(){
		sequenceTemp = ((sequenceCounter + 40) + 41) % 128;
		// Reads bit index 3 for validTo here; Type16 uses index 4 for the same part.
		boolean b = ByteUtils.isBitSet(super.getHeader().getBitMap(),3);//bit 4
		sequenceCounter =  ((sequenceTemp + 41) + 42) % 128; 
		boolean b4 = (sequenceCounter %2) != 0;;
		if(b4){
			return b;
		}
		throw null;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder(super.toString());
				sb.append(", removeDate=").append(removeDate);
		        sb.append(", cpcc=").append(cpicc);
		        sb.append("isPersonalised=").append(isPersonalised());
		        sb.append("gender=").append(getGender());
		        sb.append("isURIPresent=").append(isURIPresent());
		        sb.append("isCompanionAllowed=").append(isCompanionAllowed());
		        sb.append("printTicket=").append(getPrintTicket());
		        sb.append("isDepositRefundable=").append(isDepositRefundable());
		        sb.append("isShellDepRefundable=").append(isShellDepRefundable());
		        sb.append(", passbackTime=").append(passbackTime);
		        sb.append(", holderID=0x").append(Integer.toHexString(holderID));
		        if(areRoundingFlagsEnabled){
		        sb.append(", roundingFlag=").append(roundingFlag);
		        sb.append(", roundingValueFlag=").append(roundingValueFlag);
		        sequenceCounter = ((sequenceTemp + 98) + 3) % 128;
		        }
		        sb.append(", entitlementExpDate=");
		        // The next label is handed to appendDate rather than appended here.
		        ToStringFormatter.appendDate(entitlementExpDate, sb, ", deposit=");
		        sb.append(deposit);
		        sb.append(", entitlementCode=").append(entitlementCode);
		        sb.append(", concClass=").append(concClass);
				if(isSecondaryHolderIDPresent()){
		        sb.append(", secondaryHolderID=0x").append(Integer.toHexString(secondaryHolderID));
				}
				if(isHalfDayOfWeekPresent()){
		        sb.append(", halfDayOfWeek=").append(halfDayOfWeek);
				}
		        if(isValidAtOrFromPresent()){
		        sb.append(", validAtOrFrom=").append(validAtOrFrom);
		        sequenceCounter = ((sequenceTemp + 77) + 2) % 128;
				}
		        if(isValidToPresent()){
		        sb.append(", validTo=").append(validTo);
		        sequenceTemp = ((sequenceCounter + 46) + 1) % 128;
		        }
		        if(isIINPresent()){
		        sb.append(", IIN=").append(iin);
				}
		        sb.append(", instanceID=").append(instanceID);
		        sb.append(", seal=0x").append(ByteUtils.byteArrayToString(seal));
		        sb.append(", VRDGs=").append(getVRDGs());
		        sb.append("]");
		        return sb.toString();
	}
}
