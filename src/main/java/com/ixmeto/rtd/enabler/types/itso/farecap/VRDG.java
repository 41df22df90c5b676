package com.ixmeto.rtd.enabler.types.itso.farecap;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.itso.IPEInstanceID;
import com.ixmeto.rtd.enabler.types.itso.vrdg.VGX;
import com.ixmeto.rtd.enabler.types.itso.vrdg.VGX1;
import com.ixmeto.rtd.enabler.types.itso.vrdg.VGX2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VRDG implements Serializable {

    private byte length = 0x00;// 6 bits
    private byte bitMap = 0x00;// 6 bits
    private byte formatRev = 0x00;// 4 bits
    private List<ValueRecord> valueRecords = new ArrayList<ValueRecord>();
    private int newestIndex = 0;

    private VGX vrdgExtension = null;
    private IPEInstanceID instanceID = null;
    private byte[] seal = null;
    private int ipeType;

    public VRDG(int ipeType, int offset, byte[] data) throws IndexOutOfBoundsException {
        this.ipeType = ipeType;

        byte status;
        // read in the data
        status = data[offset];
        // The top six bits of byte 0 give the length. The bitmap straddles both bytes. For 0x2B
        // 0x95: length = 10, bitMap = 0x39, formatRev = 5.
        length = (byte) ((status & 0xFC) >>> 2);
        status = data[offset + 1];
        bitMap = (byte) (((data[offset] & 0x03) << 4) | ((data[offset + 1] & 0xF0) >>> 4));
        formatRev = (byte) (status & 0x0F);
        offset += 2;

        // read in the value records
        ValueRecord valueRecord = null;
        // One value record is read per bitmap bit set in bits 1-5. With none set, the list stays
        // empty and newestIndex stays 0.
        while (valueRecords.size() < getNumSupportedVRs()) {
            switch (this.ipeType) {
                // get at the type of vr based on type of ipe
                case 2:
                    valueRecord = new VRType2(offset, data);
                    break;

                case 22:
                    valueRecord = new VRType22(offset, data);
                    break;

                case 23:
                    valueRecord = new VRType23(offset, data);
                    break;

                case 24:
                    valueRecord = new VRType24(offset, data);
                    break;

                // An unsupported IPE type is only rejected when at least one value record is
                // expected.
                default:
                    throw new IndexOutOfBoundsException("Unsupported IPE type for value records: " + this.ipeType);
            }
            // Every value record takes 15 bytes whatever its type.
            offset += 15;
            valueRecords.add(valueRecord);
        }

        // get at the latest VR
        for (int i = 0; i < valueRecords.size(); i++) {
            short vrSeqNum = valueRecords.get(i).getTXNSeqNum();
            if (isNewer(valueRecords.get(newestIndex).getTXNSeqNum(), vrSeqNum)) {
                newestIndex = i;
            }
        }

        // there are a few options for what is in here.
        if (isVRDGExtensionPresent()) {

            // read the header and determine how to read the contents;
            int refNum = new VGX(offset, data).getVGXRefNum();
            switch (refNum) {
                case 1:
                    vrdgExtension = new VGX1(offset, data);
                    break;
                case 2:
                    vrdgExtension = new VGX2(offset, data);
                    break;
                case 3:
                    // The reservation count comes from the newest record, so the newest must be
                    // chosen before the extension is parsed.
                    ValueRecord newest = valueRecords.get(newestIndex);
                    if (!(newest instanceof VRType24)) {
                        throw new IndexOutOfBoundsException("Reservation extension without type 24 value record");
                    }
                    byte numRes = ((VRType24) newest).getNumReservations();
                    vrdgExtension = new VGX3(numRes,offset, data);
                    break;
                default:
                    throw new IndexOutOfBoundsException("Unsupported value group extension: " + refNum);
            }

            // must be a multiple of four long
            int extensionLength = vrdgExtension.getSize();
            // The extension is padded to a multiple of four, e.g. 13 bytes -> 16.
            while (extensionLength % 4 != 0) {
                extensionLength++;
            }

            offset += extensionLength;
        }

        // bump offset to 4 multiple on
        while (offset % 4 != 0) {
            offset++;
        }

        // fill the signer block
        instanceID = new IPEInstanceID(offset, data);
        // An 8-byte instance ID is followed by an 8-byte seal. Arrays.copyOfRange zero-fills any
        // part past the end of data.
        offset += 8;
        seal = Arrays.copyOfRange(data, offset, offset + 8);
    }

    /**
     * Sequence numbers wrap. A value up to 9 ahead is newer, and so is one more than 10 behind,
     * which counts as a roll-over. For example, current 250 and new 3 returns true, while current
     * 3 and new 250 returns false. Equal values, or a gap of exactly 10, return false, so ties
     * keep the earlier record.
     */
    private static boolean isNewer(int currentSeq, int newSeq) {
        // if the newSeq is greater than current and the differential is less
        // then 10
        // or if there is roll-over..
        if (newSeq > currentSeq && (newSeq - currentSeq) < 10) {
            return true;
        }
        else if (newSeq < currentSeq && (currentSeq - newSeq) > 10) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * @return the ipeType
     */
    public int getIPEType() {
        return ipeType;
    }

    public IPEInstanceID getInstanceID() {
        return instanceID;
    }

    public ValueRecord getNewestVR() {
        if (valueRecords.size() == 0) {
            return null;
        }
        else {
            return valueRecords.get(newestIndex);
        }
    }

    /**
     * Counts the value records flagged in bits 1 to 5 of the bitmap.
     *
     * @return the number of supported value records
     */
    public int getNumSupportedVRs() {
        // The mask leaves bits 1-5 only, so the result is 0 to 5.
        return Integer.bitCount((byte) (bitMap & 0x3E));
    }

    /**
     * @return the seal
     */
    public byte[] getSeal() {
        return seal.clone();
    }

    /**
     * @return the bitMap
     */
    public byte getVRDGBitMap() {
        return bitMap;
    }

    /**
     * @return the extension
     */
    public VGX getVRDGExtension() {
        return vrdgExtension;
    }

    /**
     * @return the vrdgLength
     */
    public byte getVRDGLength() {
        return length;
    }

    /**
     * @return the valueRecords
     */
    public List<ValueRecord> getValueRecords() {
        return Collections.unmodifiableList(valueRecords);
    }

    public boolean isVRDGExtensionPresent() {
        return ByteUtils.isBitSet(bitMap, 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VRDG [length="); //$NON-NLS-1$
        builder.append(length);
        builder.append(", formatRev=");
        builder.append(formatRev);
        builder.append(", valueRecords=");
        builder.append(valueRecords);

        if (isVRDGExtensionPresent()) {
            builder.append(", vgExtension=");
            builder.append(vrdgExtension);
        }
        return builder.append(", instanceID=").append(instanceID) //$NON-NLS-1$
                .append(", seal=0x") //$NON-NLS-1$
                .append(ByteUtils.byteArrayToString(seal))
                .append("]") //$NON-NLS-1$
                .toString(); //$NON-NLS-1$
    }
}
