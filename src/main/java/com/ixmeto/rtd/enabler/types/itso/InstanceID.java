package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Class representation for an ITSO Instance ID.
 */
public class InstanceID implements Serializable
{
   private final byte        keyId;
   private final byte        iterationNum;
   private final String      isamId;

   /**
    * The number of bytes when the InstanceID is parsed.
    */
   public static final int   PARSED_LENGTH    = 5;

   /**
    * Constructor for the Instance ID object.
    * @param offset
    *           The index of the array when starting to process the Instance ID.
    * @param data
    *           The data containing the Instance ID.
    * @throws IndexOutOfBoundsException
    *            if the operation results in an IndexOutOfBoundsException.
    */
   public InstanceID(int offset, byte[] data)
      throws IndexOutOfBoundsException
   {
      // The high nibble is the key ID and the low nibble the iteration number, each 0 to 15.
      this.keyId = (byte) ((data[offset] & 0xF0) >>> 4);
      this.iterationNum = (byte) (data[offset] & 0x0F);
      // The next four bytes are the ISAM ID, making 1 + 4 = PARSED_LENGTH bytes. copyOfRange fills
      // positions past the end of data with zeros instead of throwing.
      this.isamId = ByteUtils.byteArrayToString(Arrays.copyOfRange(data,
         offset + 1, offset + 5));
   }

   /**
    * Returns the ISAM ID.
    * @return the ISAM ID.
    */
   public String getISAMID()
   {
      return this.isamId;
   }

   /**
    * Returns the iteration number.
    * @return the iteration number.
    */
   public byte getIterationNum()
   {
      return this.iterationNum;
   }

   /**
    * Returns the Key ID.
    * @return the Key ID.
    */
   public byte getKID()
   {
      return this.keyId;
   }

   /**
    * Returns the object represented as a string.
    * @return the object represented as a string.
    */
   @Override
   public String toString()
   {
      return ToStringFormatter.appendAndBuild(new StringBuilder("InstanceID [").append("Key ID=")
      .append(this.keyId).append(", ").append("Iteration Number=")
      .append(this.iterationNum).append(", ").append("ISAM ID=0x"),
         this.isamId, "]");
   }
}
