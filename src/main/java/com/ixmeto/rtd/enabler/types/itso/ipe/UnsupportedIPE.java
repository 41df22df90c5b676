/*
 * Keeps an IPE of a type with no dedicated decoder as its raw sector list and extracts only the
 * instance ID and seal. The raw bytes are exposed as a hex string, a list copy and a toString
 * dump.
 */
package com.ixmeto.rtd.enabler.types.itso.ipe;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.itso.IPEDirEntry;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnsupportedIPE extends IPE {

    private final List<byte[]> sectors;

    public UnsupportedIPE(IPEDirEntry aDirectoryTableEntry, List<byte[]> contents) {
        super(aDirectoryTableEntry, contents.get(0), 0);
        sectors = contents;

        // Joins the sectors from an offset of header length times four, with 16 given as the size;
        // the instance ID is read from the start of the result.
        byte[] data = ByteUtils.concat(getHeader().getLength() << 2, Integer.valueOf(16), contents);

        instanceID = new IPEInstanceID(0, data);

        seal = new byte[8];

        // The seal is bytes 8 to 15 of the instance ID data, the same overlap Type29 uses.
        System.arraycopy(data, 8, seal, 0, 8);
    }

    public String getData() {
        return ByteUtils.byteArrayToString(ByteUtils.concat(0, sectors));
    }

    public List<byte[]> getSectors() {
        // Copies the list but not the arrays in it, so sector bytes stay shared with this object.
        return new ArrayList<byte[]>(sectors);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Unsupported Type ");
        sb.append(getIPEDirEntry().getTYP());
        sb.append(" IPE [dirEntry=").append(getIPEDirEntry()).append(", sectors=[");

        Iterator<byte[]> sectorIt = sectors.iterator();
        while (sectorIt.hasNext()) {
            sb.append(ByteUtils.byteArrayToString(sectorIt.next())).append(",");
        }

        // drop the trailing separator
        sb.setLength(sb.length() - 1);
        return sb.append("]]").toString();
    }

}
