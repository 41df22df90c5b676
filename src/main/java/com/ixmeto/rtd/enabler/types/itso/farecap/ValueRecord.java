/*
 * Decodes the ten header bytes shared by the fare-capping value record types: transaction type and
 * sequence number, a timestamp, an ISAM identifier and an action sequence number. Subclasses call
 * this constructor first and then read their own fields from offset 10 onward. Their toString
 * appends this class's text, which begins with a comma, before the closing bracket.
 */
package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ToStringFormatter;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.common.CalendarUtils;
import com.ixmeto.rtd.enabler.types.itso.ITSOCodeResolver;

import java.io.Serializable;
import java.util.Calendar;

/**
 * This class represents an ITSO value record.
 */
public abstract class ValueRecord implements Serializable {

    // ------ Object state the same for all 'segments' ------ //

    private ITSOCodeResolver.EventTypeCode txnType; // 4 bits
   /**
    * Twelve bits, with the low nibble of byte 0 above all of byte 1, so the range is 0 to 4095;
    * e.g. bytes 0x35 and 0x02 give 0x502 = 1282, with type index 3.
    */
   private short txnSeqNum                       = 0;
    private Calendar dts;
    /**
     * Built from the four bytes at offsets 5 to 8 by ByteUtils.byteArrayToString; toString
     * prefixes it with 0x.
     */
    private String isamId                          = null;

   private short  actionSeqNum                   = 0;    // One byte


    public ValueRecord(final int valueOffset, final byte[] cardBuffer) throws IndexOutOfBoundsException {

        // The high nibble of byte 0 indexes the enum constants in declaration order, so reordering
        // EventTypeCode changes the decoded type. A nibble past the last constant throws
        // ArrayIndexOutOfBoundsException.
        ITSOCodeResolver.EventTypeCode[] telist = ITSOCodeResolver.EventTypeCode.values();
       // Process the txnType
        txnType =telist[(cardBuffer[valueOffset] & 0xF0) >>> 4];

        // Process the txn sequence number
        txnSeqNum  = (short) ((cardBuffer[valueOffset + 1] & 0xFF) | ((cardBuffer[valueOffset] & 0xF) << 8));

        // Process the date timestamp
        dts = CalendarUtils.byteArrayToDTS(cardBuffer, valueOffset + 2);

       // Process the ISAM ID
        isamId = ByteUtils.byteArrayToString(cardBuffer, valueOffset + 5, 4);

      // Process the actionSeqNum
       actionSeqNum  = ByteUtils.b2s(cardBuffer[valueOffset + 9]);
    }


    public short getActionSeqNum(){
        short result= actionSeqNum;
        return result;
    }

    public Calendar getDTS(){
        Calendar result=dts;

        return result;
    }

    public String getISAMID(){
        String result=isamId;

        return result;
    }

    public short getTXNSeqNum(){
        short result=txnSeqNum;
        return result;
    }


    public ITSOCodeResolver.EventTypeCode getTxnType(){
        ITSOCodeResolver.EventTypeCode result=txnType;
        return result;
    }


    @Override
    public String toString(){
        final StringBuilder result = new StringBuilder();
        result.append(", TxnType=");
        result.append(txnType);
        result.append(", TxnSeqNum=");
        result.append(txnSeqNum);
        result.append(", DTS=");
        ToStringFormatter.appendDate(dts, result, ", ISAM ID=0x");
        result.append(isamId);
        result.append(", ActionSeqNum=");
        result.append(actionSeqNum);
        return result.toString();

    }

}
