package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

/**
 * Class representation for an ITSO shell.
 */
public class ITSOShell implements Serializable
{
   /**
    * Set only through initialise(); the parsing constructor leaves it false.
    */
   private boolean           blocked;
   protected Header          header;

   // ISRN variables
   protected String          iinText              = "";
   protected String          oidText              = "";
   protected String          issnText             = "";
   protected String          checkText            = "";

   protected short           fvc                  = 0;
   protected short           ksc                  = 0;
   protected short           kvc                  = 0;
   /**
    * Starts at the ITSO base date. The parsing constructor adds the expiry day count to this same
    * instance.
    */
   protected Calendar        expiryDate           = CalendarUtils.createITSOBaseDate();

   // Shell layout
   protected short           memSectorSize        = 0;
   protected short           numSectors           = 0;
   protected short           numDirEntries        = 0;
   protected short           sctLength            = 0;

   private byte[]            mcrn                 = null;
   protected byte[]          crc                  = null;
   protected byte[]          fullShell;

   public ITSOShell()
   {
   }

   /**
    * Return the expiry date of the ITSO Shell.
    * @return the expiry date of the ITSO Shell.
    */
   public Calendar getExpiryDate()
   {
      return this.expiryDate;
   }

   /**
    * Returns the Field Version Code for this shell.
    * @return the Field Version Code for this shell.
    */
   public short getFVC()
   {
      return this.fvc;
   }

   /**
    * Returns a formatted String value of the ISRN, with spaces between each
    * section.
    * @return a formatted String value of the ISRN.
    */
   public String getFormattedISRN()
   {
      // The default constructor leaves the ISRN empty, so this throws
      // StringIndexOutOfBoundsException. The groups are 6-4-4-4 and do not follow the field sizes:
      // the seven ISSN digits span the last two groups, with the check digit at the end. For ISRN
      // "633597012345678901", the result is "633597 0123 4567 8901".
      String isrn = getISRN();
      StringBuilder builder = new StringBuilder();
      builder.append(isrn.substring(0, 6));
      builder.append(" ");
      builder.append(isrn.substring(6, 10));
      builder.append(" ");
      builder.append(isrn.substring(10, 14));
      builder.append(" ");
      builder.append(isrn.substring(14, 18));
      return builder.toString();
   }

   /**
    * Gets the full Shell data.
    * @return the full Shell data.
    */
   public byte[] getFullShell()
   {
      // Returns a copy, so callers cannot change the stored bytes. It throws NullPointerException
      // if the default constructor was used.
      return this.fullShell.clone();
   }

   /**
    * Return the full Shell data as a String.
    * @return the full Shell data as a String.
    */
   public String getFullShellString()
   {
      return ByteUtils.byteArrayToString(fullShell);
   }

   /**
    * Returns the ITSO Shell Header.
    * @return the ITSO Shell Header.
    */
   public Header getHeader()
   {
      return this.header;
   }

   /**
    * Return the value of the ISRN's IIN element.
    * @return the value of the ISRN's IIN element.
    */
   public int getIIN()
   {
      // Each field is held as text built from nibbles. Parsing empty text (default constructor)
      // throws NumberFormatException.
      return Integer.parseInt(this.iinText);
   }

   /**
    * Gets the ISRN value.
    * @return the ISRN value.
    */
   public String getISRN()
   {
      return iinText + oidText + issnText + checkText;
   }

   /**
    * Return the value of the ISRN's ISSN element.
    * @return the value of the ISRN's ISSN element.
    */
   public int getISSN()
   {
      return Integer.parseInt(this.issnText);
   }

   /**
    * Returns the ISRN check byte.
    * @return the ISRN check byte.
    */
   public byte getIsrnCheck()
   {
      // The check text comes from one nibble, 0 to 15, so it always fits in a byte.
      return Byte.parseByte(this.checkText);
   }

   /**
    * Returns the Key Set Code for this shell.
    * @return the Key Set Code for this shell.
    */
   public short getKSC()
   {
      return this.ksc;
   }

   /**
    * Returns the Key Version Code for this shell.
    * @return the Key Version Code for this shell.
    */
   public short getKVC()
   {
      return this.kvc;
   }

   /**
    * Gets the MCRN value.
    * @return the MCRN value.
    */
   public String getMCRN()
   {
      return ByteUtils.byteArrayToString(this.mcrn);
   }

   /**
    * Returns the Number of Directory Entries field.
    * @return the Number of Directory Entries field.
    */
   public short getNumDirEntries()
   {
      return this.numDirEntries;
   }

   /**
    * Returns the Number Of Sectors field.
    * @return the Number Of Sectors field.
    */
   public short getNumSectors()
   {
      return this.numSectors;
   }

   /**
    * Gets the OID value.
    * @return the OID value.
    */
   public int getOID()
   {
      return Integer.parseInt(this.oidText);
   }

   /**
    * Returns the Sector Length field.
    * @return the Sector Length field.
    */
   public short getSCTLength()
   {
      return this.sctLength;
   }

   /**
    * Returns the Memory Sector Size field used in the shell.
    * @return the Memory Sector Size used in the shell.
    */
   public int getSectorSize()
   {
      return this.memSectorSize;
   }

   /**
    * Initialises the ITSO Shell.
    * @param blocked represents whether the shell data was blocked or not.
    */
   public final void initialise(boolean blocked)
   {
      this.blocked = blocked;
   }

   /**
    * Returns whether or not the shell data was blocked.
    * @return true if the shell was blocked, false otherwise.
    */
   public boolean isBlocked()
   {
      return this.blocked;
   }

   /**
    * Returns whether or not the shell is a full shell.
    * @return true if the ITSO Shell is a full shell, false otherwise.
    */
   public boolean isFullShell()
   {
      // A set bit 0 in the header bitmap means a full shell; a clear bit means a compact one.
      return ByteUtils.isBitSet(this.header.getBitMap(), 0);
   }

   /**
    * Gets whether MCRN is present.
    * @return returns a boolean indicating whether MCRN is present
    */
   public boolean isMCRNPresent()
   {
      // Bit 1 is the appropriate flag
      return ByteUtils.isBitSet(this.header.getBitMap(), 1);
   }

   /**
    * Returns a string representation of the object.
    * @return a string representation of the object.
    */
   @Override
   public String toString()
   {
      StringBuilder builder = new StringBuilder();

      // This needs a header and an 18-character ISRN, so it fails on a default-constructed shell.
      if (isFullShell())
      {
         builder.append("Full");
      }
      else
      {
         builder.append("Compact");
      }

      builder.append("ITSOShell [header=");
      builder.append(header);
      builder.append(", ");
      builder.append("ISRN=");
      builder.append(getFormattedISRN());
      builder.append(", ");
      builder.append("FVC=");
      builder.append(this.fvc);
      builder.append(", ");
      builder.append("KSC=");
      builder.append(this.ksc);
      builder.append(", ");
      builder.append("KVC=");
      builder.append(this.kvc);
      builder.append(", ");

      // The field is protected, so a subclass may have cleared it.
      if (this.expiryDate != null)
      {
         builder.append("expiry=");
         ToStringFormatter.appendCalendar(this.expiryDate, builder, ", ");
      }

      builder.append("memSectorSize=");
      builder.append(this.memSectorSize);
      builder.append(", ");
      builder.append("numSectors=");
      builder.append(this.numSectors);
      builder.append(", ");
      builder.append("numDirEntries=");
      builder.append(this.numDirEntries);
      builder.append(", ");
      builder.append("sctLength=");
      builder.append(this.sctLength);
      builder.append(", ");

      // Null when the header's MCRN bit was clear at parse time.
      if (this.mcrn != null)
      {
         builder.append("MCRN=0x");
         builder.append(ByteUtils.byteArrayToString(this.mcrn));
         builder.append(", ");
      }

      if (this.crc != null)
      {
         builder.append("CRC=0x");
         builder.append(ByteUtils.byteArrayToString(this.crc));
         builder.append(", ");
      }
      if (this.fullShell != null)
      {
         builder.append("fullShell=0x");
         builder.append(ByteUtils.byteArrayToString(this.fullShell));
      }
      builder.append("]");

      return builder.toString();
   }

   /**
    * Constructor for the ITSO Shell.
    * @param iso7816Data
    *           data representing the ITSO Shell from the ISO7816 Tag.
    * @param offset
    *           the offset of the data in iso7816Data
    * @throws IndexOutOfBoundsException
    *            if accessing the data at all will result in an
    *            IndexOutOfBoundsException.
    */
   public ITSOShell(byte[] iso7816Data, int offset)
      throws IndexOutOfBoundsException
   {
      // The header takes the first two bytes; the ISRN starts at offset + 2.
      this.header = new Header(iso7816Data, offset);

      // The ISRN is packed two digits per byte, high nibble first. The IIN is 3 bytes (6 digits),
      // the OID 2 bytes (4 digits) and the ISSN 3.5 bytes (7 digits), followed by the check
      // nibble. Byte 0x63 adds "6" then "3". A nibble above 9 adds its two-digit decimal value.
      int index = offset + 2;
      iinText = iinText + ((iso7816Data[index] & 0xF0) >>> 4);
      iinText = iinText + (iso7816Data[index] & 0x0F);
      index++;
      iinText = iinText + ((iso7816Data[index] & 0xF0) >>> 4);
      iinText = iinText + (iso7816Data[index] & 0x0F);
      index++;
      iinText = iinText + ((iso7816Data[index] & 0xF0) >>> 4);
      iinText = iinText + (iso7816Data[index] & 0x0F);

      index++;
      oidText = oidText + ((iso7816Data[index] & 0xF0) >>> 4);
      oidText = oidText + (iso7816Data[index] & 0x0F);
      index++;
      oidText = oidText + ((iso7816Data[index] & 0xF0) >>> 4);
      oidText = oidText + (iso7816Data[index] & 0x0F);

      index++;
      issnText = issnText + ((iso7816Data[index] & 0xF0) >>> 4);
      issnText = issnText + (iso7816Data[index] & 0x0F);
      index++;
      issnText = issnText + ((iso7816Data[index] & 0xF0) >>> 4);
      issnText = issnText + (iso7816Data[index] & 0x0F);
      index++;
      issnText = issnText + ((iso7816Data[index] & 0xF0) >>> 4);
      issnText = issnText + (iso7816Data[index] & 0x0F);
      index++;
      issnText = issnText + ((iso7816Data[index] & 0xF0) >>> 4);

      // The check digit shares its byte with the last ISSN digit
      checkText = checkText + (iso7816Data[index] & 0x0F);
      // Only now move past the byte shared by the last ISSN digit and the check digit.
      index++;

      // FVC, KSC and KVC are one byte each and follow in this order.
      this.fvc = ByteUtils.b2s(iso7816Data[index++]);
      this.ksc = ByteUtils.b2s(iso7816Data[index++]);
      this.kvc = ByteUtils.b2s(iso7816Data[index++]);

      short expOffset;
      // Expiry: number of days after the ITSO base date, held in two bytes
      // with the format: [x][x][M][M][M][M][M][M][L][L][L][L][L][L][L][L]
      // M are the MSB
      // L are the LSB.
      // Only the last 14 bits are of concern.
      expOffset = (short) (iso7816Data[index] << 8 & 0x3F00);
      index++;
      // The 0xFF mask stops sign extension from overwriting the high bits. The top two bits were
      // dropped, so the value is 0 to 16383 and never negative as a short. Bytes 0x41 0x2C give
      // 0x012C = 300 days.
      expOffset |= iso7816Data[index] & 0xFF;
      this.expiryDate.add(Calendar.DAY_OF_MONTH, expOffset);
      index++;

      // The four layout bytes directly follow the expiry.
      this.memSectorSize = ByteUtils.b2s(iso7816Data[index++]);
      this.numSectors = ByteUtils.b2s(iso7816Data[index++]);
      this.numDirEntries = ByteUtils.b2s(iso7816Data[index++]);
      this.sctLength = ByteUtils.b2s(iso7816Data[index++]);

      // Read MCRN if it's present (bit 1 is the appropriate flag)
      if (ByteUtils.isBitSet(this.header.getBitMap(), 1))
      {
         // The 10-byte MCRN directly follows the layout bytes and is only present when bitmap bit
         // 1 is set.
         mcrn = new byte[10];
         int stopIndex = index + mcrn.length;
         int mcrnIndex = 0;
         while (index < stopIndex)
         {
            mcrn[mcrnIndex] = iso7816Data[index];
            mcrnIndex++;
            index++;
         }
      }

      // Header length times 4, used as an end index counted from the start of iso7816Data. For
      // example, length 12 gives 48, so the CRC is at indexes 46 and 47.
      int lengthOffset = this.header.getLength() << 2;

      crc = new byte[]
      {
         iso7816Data[lengthOffset - 2], iso7816Data[lengthOffset - 1]
      };

      // The end is exclusive and ends just after the CRC. The CRC read above has already checked
      // this index, so the copy never pads with zeros.
      fullShell = Arrays.copyOfRange(iso7816Data, offset, lengthOffset);
   }
}
