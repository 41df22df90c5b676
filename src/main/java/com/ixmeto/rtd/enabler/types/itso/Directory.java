package com.ixmeto.rtd.enabler.types.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
* Class encapsulates a redivsersed shell or ISAM directory structure
*
*/
public class Directory implements Serializable
{

   /** Directory header block for ISAM shell */
   private Header header;

   /** Directory entries */
   protected List<DirEntry> dirEntries = new ArrayList<DirEntry>();

   /**
    * Sector chain bitmap corresponding to the used products.<br>
    * The length of this array should be the length of the decoded sct.
    */
   private byte[] sectorChain = null;
   /**
    * The byte data corresponding to the sct read from the card.
    */
   private byte[] originalSct = null;
   /**
    * Directory sequence number
    */
   private short dirSeqNum = 0;
   /**
    * InstanceID information for shell
    */
   private InstanceID instanceId = null;

   private byte[] seal = null;
   /**
    * Unpacks the sector chain table from bit fields packed most significant bit first. Each field
    * is just wide enough to hold values up to numSectors - 1.
    */
   private static byte[] expandSectorChain(short numSectors, byte[] data){
       // There are numSectors - 3 entries. A numSectors below 3 throws NegativeArraySizeException.
       byte[] sct = new byte[numSectors - 3];
       // number of bits used by each sector chain entry
       byte shift = 0;
       // Ends with shift as the smallest width of at least 1 bit where 2^shift >= numSectors. For
       // example, 16 and 9 sectors give 4 bits, and 8 sectors give 3.
       for(int i=0; i < (numSectors * 2); i= 1 << shift){
           if (i >= numSectors)
                   break;
           shift++;
       }
       // bitsRemaining counts the unread low bits of data[readPtr].
       int bitsRemaining = 8;
       for(int i=0, readPtr=0; i < sct.length; i++)
       {
        // The field lies wholly in the current byte with bits left over. Drop the bits already
        // read, then keep the top shift bits. With shift 3 and byte 0xB5, the first two fields are
        // 5 and 5.
        if (bitsRemaining - shift > 0) {
                       sct[i] = (byte) ((((data[readPtr] & 0xff) << (8 - bitsRemaining)) & 0xff) >>> (8 - shift));
                       bitsRemaining -= shift;
        } else {
            // The field reaches the byte boundary, so take the remaining low bits of this byte,
            // then the top shift - bitsRemaining bits of the next. When the field ends exactly on
            // the boundary, the next byte adds no bits but readPtr still advances.
            int nextReadPtr = readPtr + 1;
            sct[i] = data[readPtr];

            //rather "brute force"
            switch (bitsRemaining) {
            case 7:
                sct[i] &= 0x07f;
                break;
            case 6:
                sct[i] &= 0x03f;
                break;
            case 5:
                sct[i] &= 0x01f;
                break;
            case 4:
                sct[i] &= 0x00f;
                break;
            case 3:
                sct[i] &= 0x007;
                break;
            case 2:
                sct[i] &= 0x003;
                break;
            case 1:
                sct[i] &= 0x001;
                break;
            case 0:
            default:
                break;
            }

            //left shift by shift-bits already read
            sct[i] <<= shift - bitsRemaining;
            //a clever right shift by previous bit count in order to shift the two parts of the array together
            sct[i] += (byte) ((data[nextReadPtr] & 0xff) >>> (8 - (shift - bitsRemaining)));

            readPtr = nextReadPtr;
            // With shift 3 and two bits left, those two bits plus the top bit of the next byte
            // form the field. That leaves 7 bits of the next byte unread.
            bitsRemaining = 8 - (shift - bitsRemaining);

         }
       }

       return sct;
}


   /**
    * Getter for the dirEntries
    *
    * @return new list of directory entries contained in the shell. They neither necessarily exist, nor they are sorted
    *         in their position in the ISAM shell
    */
   public List<DirEntry> getDirEntries()
   {
      // The copy drops the null placeholders of empty slots, so list positions no longer match
      // slot numbers. Use getDirEntry to reach a slot.
      List<DirEntry> notNulldirEntries = new ArrayList<>(dirEntries);

      for (Iterator<DirEntry> iterator = notNulldirEntries.iterator(); iterator.hasNext();)
      {
         if (iterator.next() == null) iterator.remove();
      }
      return notNulldirEntries;
   }

   /**
	 * Getter for the dirEntry at the given position
	 *
	 * @return DirEntry
	 */
	public DirEntry getDirEntry(int position)
	{
		// Returns null for an empty slot. Positions run over the IPE slots first, then the log
		// slots.
		return dirEntries.get(position);
	}

   /**
    * Getter for the attribute dirSeqNum
    *
    * @return short / unsigned
    */
   public short getDirSeqNum()
   {
     return dirSeqNum;
   }


   /**
    * Getter for the attribute header
    *
    * @return Header shell directory header
    */
   public Header getHeader()
   {
     return header;
   }


   /**
    * Getter for InstanceID's iterationNum field
    *
    * @return InstanceID's IterationNum
    */
   public byte getIns()
   {
      // instanceId is set only by the card-data constructor. After the no-argument constructor,
      // the instance ID getters throw NullPointerException.
      return instanceId.getIterationNum();
   }


   /**
    * Getter for the sharedInstanceID
    *
    * @return InstanceID
    */
   public InstanceID getInstanceID()
   {
      return instanceId;
   }

   /**
    * Getter for instanceID isamid field
    *
    * @return InstanceId's isamId
    */
   public String getIsamID()
   {
      return instanceId.getISAMID();
   }

   /**
    * Getter for InstanceID's KID field
    *
    * @return InstanceID's KID
    */
   public byte getKID()
   {
      return instanceId.getKID();
   }


	/**
	 * Number of log directory entries, taken from the header bitmap
	 *
	 * @return byte
	 */
	public byte getNumLogEntries()
	{
		// Bit 1 is tested before bit 2, so when both are set the count is 1.
		if (ByteUtils.isBitSet(header.getBitMap(), 1))
		{
			return 1;
		}
		if (ByteUtils.isBitSet(header.getBitMap(), 2))
		{
			return 2;
		}
		return 0;
	}

   /**
    * Getter for the unmodified sector chain bit-map
    *
    * @return byte[]
    */
   public byte[] getOriginalSCT()
   {
	   return originalSct==null?null:originalSct.clone();
   }

   /**
    * Get the sector chain table for this ISAM
    *
    * @return sector chain table
    */
   public byte[] getSct()
   {
      return sectorChain==null?null:sectorChain.clone();
   }

   /**
    * Getter for the seal
    *
    * @return byte[]
    */
   public byte[] getSeal()
   {
	   return seal==null?null:seal.clone();
   }

	/**
	 * Used to test whether this directory should be considered as newer
	 *
	 * @param other The Directory to test against.
	 * @return <code>true</code> when the other dirSeqNum is not greater than this one, or wraps from 0xFF to 0.
	 */
	public boolean isNewerThan(Directory other)
	{
		// Sequence numbers compare as signed shorts. Equal numbers count as newer, and 0 counts as
		// newer than 0xFF so the number can wrap round.
		if (other.dirSeqNum == (short) 0xFF && dirSeqNum == 0)
		{
			return true;
		}
		if (other.dirSeqNum <= dirSeqNum)
		{
			return true;
		}
		return false;
	}

      /**
    * Determine if shell's write protection is enabled
    *
    * @return a <code>Boolean</code> containing <code>true</code> if shell's write protection is enabled;<br>
    *         <code>false</code> if shell's write protection is un-enabled.
    */
   public boolean isShellBlocked()
   {
      return ByteUtils.isBitSet(header.getBitMap(), 0);
   }

    /**
     * Set the shell blocked status on an {@link ITSOShell}.
    *
    * @param shell the shell to set
    */
   public void setShellBlocked(ITSOShell shell)
   {
      shell.initialise(isShellBlocked());
   }

   /**
    * return string representation of Directory
    *
    * @return a String that gives a representation of this object
    */
   @Override
   public String toString()
   {
	   StringBuilder builder = new StringBuilder();
	   builder.append("Directory [");
	   builder.append("header=").append(header).append(", ");
      if (dirEntries != null) builder.append("dirEntries=").append(getDirEntries()).append(", ");
      if (sectorChain != null && sectorChain.length > 0)
      {
    	  builder.append("sct=[");
    	  // Labels are 1-based: label i shows sectorChain[i-1].
    	  for (int i = 1; i < sectorChain.length; i++) {
    		  builder.append(i).append(":").append(sectorChain[i-1]).append(", ");
    	  }
    	  builder.append(sectorChain.length).append(":").append(sectorChain[sectorChain.length-1]).append("], ");
      }
      builder.append("dirSeqNum=").append(dirSeqNum).append(", ");
      if (instanceId != null) builder.append("instanceID=").append(instanceId).append(", ");
      if (seal != null) builder.append("seal=0x").append(ByteUtils.byteArrayToString(seal)).append(", ");
	   builder.append("isShellBlocked=").append(header != null ? String.valueOf(this.isShellBlocked()) : "null").append("]");

      return builder.toString();
   }

   public Directory(){}

   /**
    * Layout from offset is a 2-byte header, then 5 bytes per directory entry, then numSct bytes of
    * packed sector chain. A 1-byte sequence number, a 5-byte instance ID and an 8-byte seal
    * follow. Reads past the end of data throw IndexOutOfBoundsException.
    */
   public Directory(ITSOShell shell, byte[] data, int offset, boolean fixedLogNumber) throws IndexOutOfBoundsException
   {
      short numSct = shell.getSCTLength();
      short numDirEntries = shell.getNumDirEntries();

      int bufferPosition = offset;
      /* 1. read shell header */
      header = new Header(data, bufferPosition);
      bufferPosition = bufferPosition + 2;


      /* 3. Read shell's directory entries */
      byte[] dirEntryData  = new byte[5];
      // The header must be read before the entries, because getNumLogEntries uses its bitmap. That
      // bitmap splits the slots into IPEs first and log entries in the last slots.
      int i = 0;
      boolean empty = true;
      /* Reads IPEs */
      for (i = 0; i < numDirEntries - getNumLogEntries() ; i++) {
          empty = true;
          for (int j = 0; j < dirEntryData.length; j++)
          {
        	  dirEntryData[j] = data[bufferPosition++];
        	  if (dirEntryData[j] != 0) empty = false;
          }
          // All-zero entries are stored as null so that the list index stays equal to the slot
          // number.
          if (!empty) this.dirEntries.add(new IPEDirEntry(dirEntryData, 0, i)); else this.dirEntries.add(null); // Use null values for empty dir entry
      }
      /* Reads Logs */
      for (; i < numDirEntries; i++) {
          empty = true;
          for (int j = 0; j < dirEntryData.length; j++) {
	      dirEntryData[j] = data[bufferPosition++];
	      if (dirEntryData[j] != 0) {
		  empty = false;
	      }
          }
          if (!empty) {
	      // With fixedLogNumber, every log entry gets 14 as its third argument; otherwise it gets
	      // the slot number plus one.
	      if (fixedLogNumber) {
		  this.dirEntries.add(new LogDirEntry(dirEntryData, i, 14));
	      } else {
		  this.dirEntries.add(new LogDirEntry(dirEntryData, i, i + 1));
	      }
	  } else {
	      this.dirEntries.add(null); // Use null values for empty dir entry
	  }
      }

      // 4.Set sector chain table.
      // The data read from the card is saved before it is expanded.
      originalSct = new byte[numSct];
      for (i = 0; i < numSct; i++)
      {
          originalSct[i] = data[bufferPosition++];
      }
      /*
       * 5. expand the dumb bit field sct to a clever actual sct
       * containing this directories products sector position's.
       * for products entry e the sct[e-1] points to the next sector.
       */
      sectorChain = expandSectorChain(shell.getNumSectors(), originalSct);

      // 6. Read the directory sequence number.
      this.dirSeqNum = ByteUtils.b2s(data[bufferPosition++]);

      // 7. Read the shared instance ID from the card
      this.instanceId = new InstanceID(bufferPosition, data);
      // Arrays.copyOfRange pads the seal with zeros when data ends early. It throws only if the
      // seal would start past the end.
      bufferPosition = bufferPosition + 5;

      //read the seal
      this.seal = Arrays.copyOfRange(data, bufferPosition, bufferPosition+8);

      // 9. inform every IPE of the ISAM state.
      for (i = 0; i < numDirEntries - getNumLogEntries(); i++)
      {
    	 // Only IPE slots are walked, so the cast below holds: those slots contain only
    	 // IPEDirEntry or null.
    	 if (getDirEntry(i) != null) {
	     IPEDirEntry curEntry;
	     int curOrdinal;
	     curEntry = (IPEDirEntry)this.getDirEntry(i);
	     if (sectorChain.length > 0) {

		 // hunt down the first sector of entry i+1 by following the links from back
		 // to front.
		 curOrdinal = sectorChain[i];
		 // Start from the link of sector i+1 and follow links while they name a sector with a
		 // table entry, 1 to numSectors - 3. The walk stops at 0 or at the marker values
		 // numSectors - 2 and numSectors - 1.
		 int steps = 0;
		 while ( (curOrdinal > 0) && (curOrdinal < shell.getNumSectors() - 2) )
		 {
		     // The step cap and the self-link test end cyclic chains. A chain ended that way
		     // leaves an ordinal in range, and the product is marked UNUSED.
		     if (steps++ >= sectorChain.length)
		     {
			 break; // invalid loop
		     }
		     int nextOrdinal = sectorChain[curOrdinal -  1];
		     if (curOrdinal == nextOrdinal)
		     {
			 break; // invalid loop
		     }
		     curOrdinal = nextOrdinal;
		 }
		 // With 16 sectors, a chain reaching 15 is VALID, one reaching 14 is BLOCKED, and anything
		 // else is UNUSED.
		 if (curOrdinal == shell.getNumSectors() - 1)
		 {
		     // first sector of IPE found
		     curEntry.setProductState(IPEDirEntry.ProductState.VALID);
		 } else if (curOrdinal == shell.getNumSectors() - 2) { // first sector points to internal sector structure
		     // which is used to reference invalid products
		     curEntry.setProductState(IPEDirEntry.ProductState.BLOCKED);
		 } else {
		     // no entry of directory references to this sector
		     curEntry.setProductState(IPEDirEntry.ProductState.UNUSED);
		 }
	     } else {
		 curEntry.setProductState(IPEDirEntry.ProductState.UNUSED);
	     }
	 }
     }
   }
}
