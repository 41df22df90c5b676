/*
 * Checks that the record parser reads nested tag-length-value records whose tags are above 0x7F.
 * It also checks that an IllegalArgumentException is thrown when a length runs past the data or
 * when a two-byte value is read with asByte.
 */
package com.ixmeto.rtd.enabler.common.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixmeto.rtd.enabler.xml.ReflectiveTlv;

import org.junit.Test;

import java.util.List;

public class RecordParserTest {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void parsesNestedRecordsWithUnsignedTags() {
        // 6F { A5 { C3 01 01 } }, then C6 02 11 00
        List<ReflectiveTlv> records = new RecordParser().parse(bytes(0x6F, 0x05, 0xA5, 0x03, 0xC3, 0x01, 0x01, 0xC6, 0x02, 0x11, 0x00), 0);
        assertEquals(2, records.size());
        assertEquals(0x6F, records.get(0).getTag());
        ReflectiveTlv storage = records.get(0).asBlocks().get(0).asBlocks().get(0);
        assertEquals((byte) 0xC3, storage.getTag());
        assertEquals(1, storage.asByte());
        assertArrayEquals(bytes(0x11, 0x00), records.get(1).getData());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsRecordLongerThanData() {
        // The length byte 0x05 promises five value bytes, but only one follows, so parsing must
        // fail instead of reading past the array.
        new RecordParser().parse(bytes(0xC3, 0x05, 0x01), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void asByteRejectsLongerValue() {
        new RecordParser().parse(bytes(0xC3, 0x02, 0x01, 0x02), 0).get(0).asByte();
    }
}
