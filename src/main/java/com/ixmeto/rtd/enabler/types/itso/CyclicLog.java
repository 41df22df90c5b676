package com.ixmeto.rtd.enabler.types.itso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* Class encapsulates a cyclic log directory entry, including the wrapper around the transient ticket records and headers
* 
*/
public class CyclicLog implements Product
{
   
   /** Cyclic log directory entry attributes */
   private final LogDirEntry dirEntry;
   
   /** Cyclic log entries */
   private final List<TransientTicketRecord> records;

   
	/**
	 * Getter for the current record
	 * 
	 * @return TransientTicketRecord
	 */
	public TransientTicketRecord getCurrentRecord()
	{
		// Returns null when the log is not in normal mode or has no records. It also returns null
		// when the selected slot was empty or could not be parsed.
		if (dirEntry.isNormalMode() && records.size() > 0) /** Only consider current record if cyclic log is valid */
		{
			// The current record is the slot just before the record offset, wrapping round. With 4
			// records, offset 1 gives index 0 and offset 0 gives index 3.
			int index = (records.size() + (dirEntry.getRecordOffset() - 1)) % records.size();
			return records.get(index);
		}
		return null;
	}
	
	
   /**
    * Getter for the attribute dirEntry
    * 
    * @return LogDirEntry
    */
   @Override
   public LogDirEntry getDirEntry()
   {
     return dirEntry;
   }
   
   
   /**
    * Read-only view with one entry per raw record, in slot order. Entries may be null.
    */
   public List<TransientTicketRecord> getTransientTicketRecords()
   {
      return Collections.unmodifiableList(records);
   }

   
   /**
    * Gets a string representation of this object
    * 
    * @return String representation
    */
   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("CyclicLog [" +
              "dirEntry=" + dirEntry);
      if (records != null) {
	  sb.append(", records=");
	  sb.append(records);
      }
      sb.append("]");
      return sb.toString(); 
   }


   public CyclicLog(LogDirEntry dirEntry, List<byte[]> rawRecords) 
   {
      this.dirEntry = dirEntry;
      
      records = new ArrayList<TransientTicketRecord>(rawRecords.size());
      for (byte[] rawRecord : rawRecords)
      {
	  // Null placeholders keep each record at the index of its raw slot, which getCurrentRecord
	  // relies on. All-zero slots and slots too short to parse both become null.
	  try {
	      boolean isNonNull = false;
	      for (byte b : rawRecord) {
		  if (b != (byte) 0) {
		      isNonNull = true;
		      break;
		  }
	      }
	      TransientTicketRecord record = isNonNull ? new TransientTicketRecord(dirEntry, rawRecord) : null;
	      records.add(record);
	  } catch (IndexOutOfBoundsException ex)
	  {
	      records.add(null);
	  }
      }
   }


}
