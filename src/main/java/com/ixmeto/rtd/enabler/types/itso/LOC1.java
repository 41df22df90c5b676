package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Class representation for an ITSO LOC1.
 */
public class LOC1 implements Serializable
{
   private final LOCE        loce;
   private final byte[]      fullLoc1;

   /**
    * Constructor for the LOC1 object.
    * @param offset
    *           The index of the array when starting to process the LOC1.
    * @param data
    *           The data containing the LOC1.
    * @throws IndexOutOfBoundsException
    *            if the operation results in an IndexOutOfBoundsException.
    */
   public LOC1(int offset, byte[] data) throws IndexOutOfBoundsException
   {
      int currentIndex = offset;
      // The layout is a tag byte, one length byte, then length bytes of LOCE body.
      byte tagLCL = data[currentIndex++];
      short length = ByteUtils.b2s(data[currentIndex++]);
      loce = new LOCE(currentIndex, data, tagLCL, length);
      // The copy covers the tag, length byte and body, which is length + 2 bytes. For example,
      // length 10 gives 12 bytes. Bytes past the end of data are filled with zeros.
      fullLoc1 = Arrays.copyOfRange(data, offset, currentIndex + length);
   }

   /**
    * Returns the full LOC1 as a byte array.
    * @return the full LOC1 as a byte array.
    */
   public byte[] getFullLOC1()
   {
      // Returns a copy, so the stored bytes cannot be changed through it.
      return this.fullLoc1.clone();
   }

   /**
    * Returns the LOCE of the LOC1.
    * @return the LOCE of the LOC1.
    */
   public LOCE getLOCE()
   {
      return this.loce;
   }

   /**
    * Returns a string representation of the object.
    * @return a string representation of the object.
    */
   @Override
   public String toString()
   {
      StringBuilder builder = new StringBuilder();
      builder.append("LOC1 [");
      builder.append("Length=");
      // Index 1 is the length byte. It is printed as a signed byte, so lengths above 127 show as
      // negative.
      builder.append(this.fullLoc1[1]);
      builder.append(", ");
      builder.append("LOCE=");
      builder.append(this.loce);
      builder.append(", ");
      builder.append("Full LOC1=0x");
      builder.append(ByteUtils.byteArrayToString(this.fullLoc1));
      builder.append("]");

      return builder.toString();
   }
}
