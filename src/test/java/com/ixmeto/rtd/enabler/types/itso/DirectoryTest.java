/*
 * Builds a directory over a shell from fixed byte arrays and checks three things. The sector chain
 * table gives each entry its product state. Sequence numbers compare with wraparound, so 0 counts
 * as newer than 0xFF. The shell formats its ISRN in spaced groups.
 */
package com.ixmeto.rtd.enabler.types.itso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectoryTest {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** 8 sectors, 3 entries, SCT of 2 bytes (5 entries of 3 bits). */
    private static ITSOShell shell() {
        byte[] s = new byte[24];
        System.arraycopy(bytes(6 << 2, 0x01, 0x63, 0x35, 0x97, 0x01, 0x23, 0x45, 0x67, 0x89, 0x01,
                1, 1, 1, 0x2E, 0xE0, 64, 8, 3, 2), 0, s, 0, 20);
        return new ITSOShell(s, 0);
    }

    /**
     * Only the sequence number and the two sector chain table bytes vary between directories; the
     * three entries and the rest of the record stay fixed.
     */
    private static Directory directory(int seq, int sct0, int sct1) {
        return new Directory(shell(), bytes(7 << 2, 0x01,
                22, 0x10, 0, 0, 1,
                23, 0x20, 0, 0, 2,
                24, 0x00, 0, 0, 3,
                sct0, sct1, seq, 0x10, 0, 0, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0, 0), 0, false);
    }

    @Test
    public void sectorChainGivesProductStates() {
        // sector 1 -> 7 (valid), sector 2 -> 6 (blocked), sector 3 -> 0 (unused): 111 110 000 000 000
        Directory dir = directory(0, 0xF8, 0x00);
        assertArrayEquals(bytes(7, 6, 0, 0, 0), dir.getSct());
        assertEquals(IPEDirEntry.ProductState.VALID, ((IPEDirEntry) dir.getDirEntry(0)).getProductState());
        assertEquals(IPEDirEntry.ProductState.BLOCKED, ((IPEDirEntry) dir.getDirEntry(1)).getProductState());
        assertEquals(IPEDirEntry.ProductState.UNUSED, ((IPEDirEntry) dir.getDirEntry(2)).getProductState());
        assertEquals(23, dir.getDirEntry(1).getTYP());
    }

    @Test
    public void sequenceZeroIsNewerThan0xFF() {
        // Without wraparound, the directory written after the counter rolled from 0xFF to 0 would
        // be treated as the older one.
        assertTrue(directory(0, 0, 0).isNewerThan(directory(0xFF, 0, 0)));
    }

    @Test
    public void shellFormatsIsrnInGroups() {
        assertEquals("633597 0123 4567 8901", shell().getFormattedISRN());
    }
}
