/*
 * Base for ITSO cards read through a MifareClassicHelper. loadCard reads sector 0, builds a serial
 * from its first four bytes and parses the shell from the bytes after the first block, caching
 * both for the getters. readSector authenticates with keyA whenever it moves to a different sector
 * and returns every block except the sector trailer. firstBlockOf maps sector numbers to block
 * numbers for the 4-block and 16-block layouts.
 */
package com.ixmeto.rtd.enabler.types.card.itso;

import com.ixmeto.rtd.enabler.common.ByteUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.MifareClassicHelper;
import com.ixmeto.rtd.enabler.types.itso.ITSOShell;

import java.util.Arrays;

abstract class ITSOCardMifareClassic extends ITSOCard {
    private static final byte[] keyA = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 }; // key must be 6 bytes

    private final MifareClassicHelper helper ;
    private ITSOShell shell = null;
    private String serial = "";
    /**
     * -1 means no sector is authenticated yet, so the first readSector always authenticates. After
     * that, repeated reads of the same sector skip authentication.
     */
    private int authenticatedSector = -1;

    public ITSOCardMifareClassic(MifareClassicHelper helper, String readerName) throws RTDEException {
        super(helper, readerName);
        this.helper = helper;
    }

    static int getBlockCount(int sector) {
        return blocksPerSector(sector);
    }

    /**
     * Sectors 0 to 31 have 4 blocks; every later sector has 16.
     */
    private static int blocksPerSector(int sector) {
        if (sector < 32) {
            return 4;
        } else {
            return 16;
        }
    }

    /**
     * Example: sector 5 gives 20. Sector 32 skips the if and gives 128. Sector 33 gives 16 plus
     * 32*4, which is 144.
     */
    public static int firstBlockOf(int sector) {
        int block = 0;
        if (sector > 32) {
            // sectors from 32 on hold 16 blocks each
            block = (sector - 32) * blocksPerSector(32);
            sector -= (sector - 32);
        }

        block += sector * blocksPerSector(0);
        return block;
    }

    @Override
    public void loadCard() throws RTDEException {
        super.loadCard();
        byte[] block0 = readSector(0);
        // Bytes 3 down to 0 of block 0, after four zero bytes, form an eight-byte value that
        // becomes the serial string.
        serial = ByteUtils.byteArrayToString(new byte[] {
                0, 0, 0, 0,
                block0[3], block0[2], block0[1], block0[0]
        });

        // the shell follows the first block of sector 0
        block0 = Arrays.copyOfRange(block0, 0x10, block0.length);

        try {
            this.shell = new ITSOShell(block0, 0);
        } catch (IndexOutOfBoundsException e) {
            throw new RTDEException(new Outcome(null, Outcome.Code.ERROR_CM_UNSUPPORTED), "Failed to parse shell for Mifare 4K", e);
        }
    }

    @Override
    public final ITSOShell getShellHeader() {
        return this.shell;
    }

    @Override
    public final String getVersion() {
        return this.serial;
    }

    @Override
    public byte[] readSector(int sectorNum) throws RTDEException {
        // the sector trailer block is not read
        int numBlocks = blocksPerSector(sectorNum) - 1;
        byte[][] blocks = new byte[numBlocks][];
        // A 4-block sector gives 3 blocks of 16 bytes, 48 in all; a 16-block sector gives 240.
        byte[] sector = new byte[numBlocks << 4];

        if (authenticatedSector != sectorNum) {
            // keyA is passed as a clone, so the helper never receives the static array itself.
            helper.authenticateSectorWithKeyA(keyA.clone(), firstBlockOf(sectorNum));
            authenticatedSector = sectorNum;
        }

        for(int i = 0; i < numBlocks; i++) {
            blocks[i] = helper.readBlock(firstBlockOf(sectorNum) + i);
            System.arraycopy(blocks[i], 0, sector, i << 4, 16);
        }

        return sector;
    }
}
